// Stand-in for the chart library's data.BarEntry (library not served by this registry): the height of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
