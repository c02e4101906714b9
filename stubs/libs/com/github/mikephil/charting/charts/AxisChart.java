// Stand-in for the chart library's base of the bar and line charts (library not served by this registry). Draws on a
// Canvas: the y axes with their range and formatted labels, the x labels, the grid, the data (by the subclass), the
// legend, the description, and the marker view at the entry highlighted by a touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class AxisChart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Highlight mHighlight;
    protected int mMaxVisibleValueCount = 100;
    protected final float mDensity;
    /** where the data is drawn, inside the axes */
    protected final RectF mContent = new RectF();
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    /**
     * MPAndroidChart 2.x draws the text "Description" at the bottom right until one is set; this
     * stub starts with "" and draws none.
     */
    private String mDescription = "";
    private String mNoDataText = "No chart data available";
    private boolean mHighlightEnabled = true;
    private boolean mDrawGridBackground = true;
    private MarkerView mMarkerView;
    private boolean mDrawMarkerViews = true;

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint();
    private final Paint mGridBackgroundPaint = new Paint();
    private final Path mGridPath = new Path();

    public AxisChart(Context context) {
        this(context, null);
    }

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLabelPaint.setColor(Color.DKGRAY);
        mLabelPaint.setTextSize(10f * mDensity);
        mValuePaint.setColor(Color.DKGRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Math.max(1f, 0.75f * mDensity));
        mAxisLinePaint.setColor(Color.GRAY);
        mAxisLinePaint.setStrokeWidth(Math.max(1f, mDensity));
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /** text drawn at the bottom right; "" for none */
    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    /** whether a touch highlights the entry under it (and shows the marker view) */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
        if (!enabled) {
            mHighlight = null;
        }
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    // This chart always shows the whole range and never zooms, so the zoom switches have nothing to change.
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /**
     * MPAndroidChart lets pinch gestures scale the x and y axes unless these switches turn that
     * off; here every argument is ignored.
     */
    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** text shown instead of the chart while it has no data */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    /** x centre of the entries at xIndex */
    protected abstract float xPosition(int xIndex);

    /** distance between two neighbouring x indexes */
    protected abstract float xSpacing();

    /** the x index at horizontal position x */
    protected abstract int indexAt(float x);

    /** draws the data sets inside mContent */
    protected abstract void drawData(Canvas canvas);

    /** where the marker is drawn for entry e of data set setIndex */
    protected float markerX(Entry e, int setIndex) {
        return xPosition(e.getXIndex());
    }

    /** number of x places: the labels, or more if an entry lies further */
    protected int getXCount() {
        int count = mData.getXVals().size();
        for (IDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return Math.max(1, count);
    }

    /** the axis the data is scaled to: the left one, or the right one when only it is shown */
    protected YAxis valueAxis() {
        return !mAxisLeft.isEnabled() && mAxisRight.isEnabled() ? mAxisRight : mAxisLeft;
    }

    protected float yPosition(float value) {
        return yPosition(valueAxis(), value);
    }

    private float yPosition(YAxis axis, float value) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mContent.top + (axis.getAxisMaximum() - value) / range * mContent.height();
    }

    /** 0, kept within the value axis range: where bars start and where a line's fill ends by default */
    protected float baseValue() {
        YAxis axis = valueAxis();
        return Math.max(axis.getAxisMinimum(), Math.min(axis.getAxisMaximum(), 0f));
    }

    protected boolean shouldDrawValues(IDataSet set) {
        return set.isDrawValuesEnabled() && mData.getEntryCount() <= mMaxVisibleValueCount;
    }

    protected void drawValue(Canvas canvas, float value, float x, float baseline) {
        mValuePaint.setTextSize(mData.getValueTextSize() * mDensity);
        String text = Utils.formatNumber(value, 1, true);
        canvas.drawText(text, x - mValuePaint.measureText(text) / 2f, baseline, mValuePaint);
    }

    protected boolean isHighlighted(int setIndex, int xIndex) {
        return mHighlight != null && mHighlight.getDataSetIndex() == setIndex && mHighlight.getXIndex() == xIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                float w = mLabelPaint.measureText(mNoDataText);
                canvas.drawText(mNoDataText, (getWidth() - w) / 2f, getHeight() / 2f, mLabelPaint);
            }
            return;
        }
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        mAxisLeft.calculate(dataMin, dataMax);
        mAxisRight.calculate(dataMin, dataMax);
        computeContent();

        if (mDrawGridBackground) {
            canvas.drawRect(mContent, mGridBackgroundPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(mContent.left, mContent.top - 2f * labelHeight(), mContent.right, mContent.bottom);
        drawData(canvas);
        canvas.restore();

        drawLegendAndDescription(canvas);
        drawMarker(canvas);
    }

    private float labelHeight() {
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private boolean hasBottomRow() {
        return mLegend.isEnabled() || (mDescription != null && mDescription.length() > 0);
    }

    private float widestLabel(YAxis axis) {
        float widest = 0f;
        for (float v : axis.getLabelValues()) {
            widest = Math.max(widest, mLabelPaint.measureText(axis.getFormattedLabel(v)));
        }
        return widest;
    }

    private void computeContent() {
        float pad = 8f * mDensity;
        float gap = 4f * mDensity;
        float left = pad;
        float right = getWidth() - pad;
        float top = pad;
        float bottom = getHeight() - pad;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += widestLabel(mAxisLeft) + gap;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right -= widestLabel(mAxisRight) + gap;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            bottom -= labelHeight() + gap;
        }
        if (hasBottomRow()) {
            bottom -= labelHeight() + gap;
        }
        mContent.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }

    private void setUpGridPaint(AxisBase axis) {
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawGridLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        mGridPath.reset();
        mGridPath.moveTo(x1, y1);
        mGridPath.lineTo(x2, y2);
        canvas.drawPath(mGridPath, mGridPaint);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = leftSide ? mContent.left : mContent.right;
        canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mAxisLinePaint);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float gap = 4f * mDensity;
        setUpGridPaint(axis);
        for (float v : axis.getLabelValues()) {
            float y = yPosition(axis, v);
            if (axis.isDrawGridLinesEnabled()) {
                drawGridLine(canvas, mContent.left, y, mContent.right, y);
            }
            if (axis.isDrawLabelsEnabled()) {
                String text = axis.getFormattedLabel(v);
                float x = leftSide ? mContent.left - gap - mLabelPaint.measureText(text) : mContent.right + gap;
                canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, mLabelPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mAxisLinePaint);
        List<String> labels = mData.getXVals();
        int step;
        if (mXAxis.getLabelsToSkip() >= 0) {
            step = mXAxis.getLabelsToSkip() + 1;
        } else {
            float widest = 0f;
            for (String label : labels) {
                widest = Math.max(widest, mLabelPaint.measureText(label));
            }
            float needed = widest + mXAxis.getSpaceBetweenLabels() * mLabelPaint.measureText("h");
            step = Math.max(1, (int) Math.ceil(needed / xSpacing()));
        }
        float baseline = mContent.bottom + 4f * mDensity - mLabelPaint.getFontMetrics().ascent;
        setUpGridPaint(mXAxis);
        for (int i = 0; i < labels.size(); i += step) {
            float x = xPosition(i);
            if (mXAxis.isDrawGridLinesEnabled()) {
                drawGridLine(canvas, x, mContent.top, x, mContent.bottom);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                String text = labels.get(i);
                float w = mLabelPaint.measureText(text);
                float tx = x - w / 2f;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    tx = Math.max(0f, Math.min(getWidth() - w, tx));
                }
                canvas.drawText(text, tx, baseline, mLabelPaint);
            }
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        if (!hasBottomRow()) {
            return;
        }
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        float baseline = getHeight() - 8f * mDensity - fm.descent;
        if (mLegend.isEnabled()) {
            float square = 8f * mDensity;
            float x = mContent.left;
            for (IDataSet set : mData.getDataSets()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor());
                float squareTop = baseline + (fm.ascent + fm.descent) / 2f - square / 2f;
                canvas.drawRect(x, squareTop, x + square, squareTop + square, mRenderPaint);
                x += square + 4f * mDensity;
                String label = set.getLabel() != null ? set.getLabel() : "";
                canvas.drawText(label, x, baseline, mLabelPaint);
                x += mLabelPaint.measureText(label) + 12f * mDensity;
            }
        }
        if (mDescription != null && mDescription.length() > 0) {
            float w = mLabelPaint.measureText(mDescription);
            canvas.drawText(mDescription, getWidth() - 8f * mDensity - w, baseline, mLabelPaint);
        }
    }

    private Entry highlightedEntry() {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        for (Entry e : mData.getDataSets().get(mHighlight.getDataSetIndex()).getEntries()) {
            if (e.getXIndex() == mHighlight.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    private void drawMarker(Canvas canvas) {
        if (!mHighlightEnabled || !mDrawMarkerViews || mMarkerView == null) {
            return;
        }
        Entry e = highlightedEntry();
        if (e == null) {
            return;
        }
        mMarkerView.refreshContent(e, mHighlight);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mMarkerView.measure(unspecified, unspecified);
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        mMarkerView.draw(canvas, markerX(e, mHighlight.getDataSetIndex()), yPosition(e.getVal()));
    }

    /** Highlights the entry under the touch (the first data set that has one at that x index). */
    private void highlightAt(float x) {
        int index = indexAt(x);
        mHighlight = null;
        for (int i = 0; i < mData.getDataSets().size() && mHighlight == null; i++) {
            for (Entry e : mData.getDataSets().get(i).getEntries()) {
                if (e.getXIndex() == index) {
                    mHighlight = new Highlight(index, i);
                    break;
                }
            }
        }
        invalidate();
    }

    /**
     * The library's charts also drag and pinch-zoom on touch; this stub only highlights the entry
     * under the finger, and a press outside the data area clears the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightEnabled || mData == null || mData.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mContent.contains(event.getX(), event.getY())) {
                    highlightAt(event.getX());
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mHighlight = null;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }
}
