// Stand-in for the chart library's axis base (library not served by this registry): labels, grid lines and their
// look, shared by the x and y axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    /**
     * Grid lines start light grey in this stub, while the library's AxisBase starts them at
     * Color.GRAY.
     */
    private int mGridColor = Color.rgb(210, 210, 210);
    private DashPathEffect mGridDashEffect;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    /** grid lines drawn as dashes: lengths in pixels */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
    }

    /** null for solid grid lines */
    public DashPathEffect getGridDashPathEffect() {
        return mGridDashEffect;
    }
}
