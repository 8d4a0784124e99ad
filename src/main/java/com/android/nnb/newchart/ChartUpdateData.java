package com.android.nnb.newchart;

import android.app.Activity;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a line chart of the weather screen: one line per entry list, labelled with its legend
 * name and the unit.
 */
public class ChartUpdateData {

    private static final int[] colors = {Color.rgb(255, 102, 0), Color.rgb(0, 153, 255),
            Color.rgb(51, 204, 102), Color.rgb(204, 51, 153)};

    /**
     * @param values1 texts of the first line's values; values2 of the second
     * @param data    the entries of each line (x = index into xLabels)
     * @param unit    the unit written after each legend name
     * @param names   the legend name of each line
     * @param count   the number of x labels shown at once
     */
    public void updateLinehart(Activity activity, List<String> values1, List<String> values2,
                               List<List<Entry>> data, LineChart chart, String unit,
                               List<String> xLabels, String[] names, int count) {
        chart.setNoDataText("暂无数据");
        List<ILineDataSet> sets = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // names may be shorter than data; extra lines are labelled just "(unit)".
            String name = i < names.length ? names[i] : "";
            LineDataSet set = new LineDataSet(data.get(i), name + "(" + unit + ")");
            set.setColor(colors[i % colors.length]);
            sets.add(set);
        }
        chart.setData(new LineData(sets));
        // When null, the formatter the axis already has is kept.
        if (xLabels != null) {
            chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        }
        chart.getXAxis().setLabelCount(count);
        // Redraws now with the new data.
        chart.invalidate();
    }
}
