// Stand-in for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart (not served by
// Maven Central): the entries of one line, its legend label and its colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> values;
    private final String label;
    /**
     * Plain blue by default here; MPAndroidChart's default set colour is a lighter blue.
     */
    private int color = Color.BLUE;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    @Override
    public List<Entry> getValues() {
        return values;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
