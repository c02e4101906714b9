// Stand-in for the chart library's formatter.YAxisValueFormatter (library not served by this registry): turns a y
// axis value into its label. The project's formatters override both forms; the charts call the two-argument one.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);

    String getFormattedValue(float value);
}
