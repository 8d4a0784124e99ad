// Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart (not served by Maven
// Central): the formatter of the x labels and how many of them a LineChart writes under its lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis {

    private IndexAxisValueFormatter valueFormatter;
    private int labelCount = 6;

    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setLabelCount(int labelCount) {
        // The count is kept as given; MPAndroidChart clamps it to between 2 and 25.
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
