// Stand-in for the chart library's formatter.FillFormatter (library not served by this registry): where the filled
// area under a line ends.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

public interface FillFormatter {

    /**
     * @return the y value (in axis units) down or up to which the area under the line is filled; the chart's left
     * axis range is available through chart.getAxisLeft().getAxisMinimum() / getAxisMaximum()
     */
    float getFillLinePosition(LineDataSet dataSet, LineChart chart);
}
