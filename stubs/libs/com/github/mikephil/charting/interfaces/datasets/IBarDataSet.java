// Stand-in for the chart library's interfaces.datasets.IBarDataSet (library not served by this registry): what the
// bar chart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet extends IDataSet {

    @Override
    List<BarEntry> getEntries();

    float getBarSpacePercent();

    int getBarShadowColor();

    int getHighLightColor();
}
