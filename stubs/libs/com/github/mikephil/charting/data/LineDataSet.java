// Stand-in for the chart library's data.LineDataSet (library not served by this registry): the points of one line
// and how it is drawn (width, fill under it, circles on the points).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.FillFormatter;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    /**
     * Lines start 1 dp wide here, while the library's default is 2.5 dp and its setLineWidth keeps
     * widths between 0.2 and 10.
     */
    private float mLineWidth = 1f;
    private int mFillColor;
    private int mFillAlpha = 85;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled = false;
    private FillFormatter mFillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        mFillColor = getColor();
    }

    /** width in dp */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /** 0..255 */
    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    /** null: the fill goes down to 0, kept within the axis range */
    public void setFillFormatter(FillFormatter formatter) {
        mFillFormatter = formatter;
    }

    public FillFormatter getFillFormatter() {
        return mFillFormatter;
    }
}
