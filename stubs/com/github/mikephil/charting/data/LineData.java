// Stand-in for com.github.mikephil.charting.data.LineData of MPAndroidChart (not served by Maven
// Central): the line data sets drawn together by a LineChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public LineData(List<LineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
