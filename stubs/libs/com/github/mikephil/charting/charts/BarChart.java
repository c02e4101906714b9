// Stand-in for the chart library's charts.BarChart (library not served by this registry): one bar per entry in the
// slot of its x index, from 0 (kept within the axis range) to its value, with optional shadows and value texts; the
// highlighted bar is overlaid with the data set's highlight colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends AxisChart<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private final RectF mBarRect = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** draw a full-height shadow behind each bar, in the data set's shadow colour */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** value texts above the bars (or inside their top) */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** value texts are drawn only while the chart has at most this many entries */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    @Override
    protected float xSpacing() {
        return mContent.width() / getXCount();
    }

    @Override
    protected float xPosition(int xIndex) {
        return mContent.left + (xIndex + 0.5f) * xSpacing();
    }

    @Override
    protected int indexAt(float x) {
        return (int) Math.floor((x - mContent.left) / xSpacing());
    }

    private void barBounds(IBarDataSet set, int setIndex, Entry e, RectF out) {
        float slot = xSpacing();
        float space = slot * set.getBarSpacePercent() / 100f;
        float barWidth = (slot - space) / mData.getDataSets().size();
        float left = mContent.left + e.getXIndex() * slot + space / 2f + setIndex * barWidth;
        float yValue = yPosition(e.getVal());
        float yBase = yPosition(baseValue());
        out.set(left, Math.min(yValue, yBase), left + barWidth, Math.max(yValue, yBase));
    }

    @Override
    protected float markerX(Entry e, int setIndex) {
        barBounds(mData.getDataSets().get(setIndex), setIndex, e, mBarRect);
        return mBarRect.centerX();
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<IBarDataSet> sets = mData.getDataSets();
        float textHeight = mData.getValueTextSize() * mDensity;
        float gap = 4f * mDensity;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            for (BarEntry e : set.getEntries()) {
                barBounds(set, i, e, mBarRect);
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(set.getBarShadowColor());
                    canvas.drawRect(mBarRect.left, mContent.top, mBarRect.right, mContent.bottom, mRenderPaint);
                }
                mRenderPaint.setColor(set.getColor());
                canvas.drawRect(mBarRect, mRenderPaint);
                if (isHighlighted(i, e.getXIndex())) {
                    mRenderPaint.setColor(set.getHighLightColor());
                    mRenderPaint.setAlpha(120);
                    canvas.drawRect(mBarRect, mRenderPaint);
                }
                if (shouldDrawValues(set)) {
                    boolean positive = e.getVal() >= 0f;
                    float baseline;
                    if (mDrawValueAboveBar) {
                        baseline = positive ? mBarRect.top - gap : mBarRect.bottom + gap + textHeight;
                    } else {
                        baseline = positive ? mBarRect.top + gap + textHeight : mBarRect.bottom - gap;
                    }
                    drawValue(canvas, e.getVal(), mBarRect.centerX(), baseline);
                }
            }
        }
    }
}
