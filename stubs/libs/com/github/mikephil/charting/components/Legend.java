// Stand-in for the chart library's components.Legend (library not served by this registry). When enabled the chart
// draws one colour square and label per data set under the x axis labels.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
