// Stand-in for the chart library's charts.LineChart (library not served by this registry): the entries joined by a
// line across the x labels, optionally filled down to the fill formatter's level (0 by default), with circles and
// value texts when asked; the highlighted x index gets a vertical line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends AxisChart<LineData> {

    private final Path mLinePath = new Path();
    private final Path mFillPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xSpacing() {
        int count = getXCount();
        return count > 1 ? mContent.width() / (count - 1) : mContent.width();
    }

    @Override
    protected float xPosition(int xIndex) {
        return getXCount() > 1 ? mContent.left + xIndex * xSpacing() : mContent.centerX();
    }

    @Override
    protected int indexAt(float x) {
        return Math.round((x - mContent.left) / xSpacing());
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            LineDataSet set = sets.get(i);
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            mLinePath.reset();
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                float x = xPosition(e.getXIndex());
                float y = yPosition(e.getVal());
                if (j == 0) {
                    mLinePath.moveTo(x, y);
                } else {
                    mLinePath.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillValue = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, this) : baseValue();
                float fillY = yPosition(fillValue);
                mFillPath.set(mLinePath);
                mFillPath.lineTo(xPosition(entries.get(entries.size() - 1).getXIndex()), fillY);
                mFillPath.lineTo(xPosition(entries.get(0).getXIndex()), fillY);
                mFillPath.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(mFillPath, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(mLinePath, mRenderPaint);

            // The highlight here is only a vertical line in the set's own line colour and width.
            // The library's LineChart draws a horizontal line as well by default, and draws both
            // lines in the data set's highlight colour.
            if (mHighlight != null && mHighlight.getDataSetIndex() == i) {
                float x = xPosition(mHighlight.getXIndex());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = xPosition(e.getXIndex());
                float y = yPosition(e.getVal());
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, 3f * mDensity, mRenderPaint);
                }
                if (shouldDrawValues(set)) {
                    drawValue(canvas, e.getVal(), x, y - 6f * mDensity);
                }
            }
        }
    }
}
