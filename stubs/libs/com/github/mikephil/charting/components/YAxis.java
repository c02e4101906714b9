// Stand-in for the chart library's components.YAxis (library not served by this registry): the value range of the
// chart (from the data or fixed), the labels along it, formatted by a YAxisValueFormatter, and the horizontal grid.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        /**
         * Only the outside position exists here, while the library's enum also has INSIDE_CHART.
         */
        OUTSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private boolean mDrawTopYLabelEntry = true;
    private float mSpaceTop = 10f;
    private YAxisValueFormatter mValueFormatter;
    private boolean mCustomMax = false;
    private boolean mCustomMin = false;
    private float mCustomMaxValue;
    private float mCustomMinValue;

    private float mAxisMinimum = 0f;
    private float mAxisMaximum = 1f;
    private float mInterval = 1f;
    private float[] mLabelValues = new float[0];

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** @param force exactly count labels, evenly spread from the minimum to the maximum */
    public void setLabelCount(int count, boolean force) {
        // Counts are only raised to at least 2 here. The library's YAxis also caps them at 25.
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getPosition() {
        return mPosition;
    }

    /** room above the highest value, in percent of the range (when no maximum is set) */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = true;
        mCustomMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mCustomMinValue = min;
    }

    public void resetAxisMinValue() {
        mCustomMin = false;
    }

    /** Sets the range from the data's lowest and highest values and the settings, then the label values. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomMin ? mCustomMinValue : Math.min(0f, dataMin);
        float max = mCustomMax ? mCustomMaxValue : dataMax;
        if (!mCustomMax) {
            float range = Math.abs(max - min);
            if (range == 0f) {
                range = Math.abs(max) > 0f ? Math.abs(max) : 1f;
            }
            max += range * mSpaceTop / 100f;
        }
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;

        float[] values;
        if (mForceLabels) {
            mInterval = (max - min) / (mLabelCount - 1);
            values = new float[mLabelCount];
            for (int i = 0; i < mLabelCount; i++) {
                values[i] = min + i * mInterval;
            }
        } else {
            // a round step (1, 2 or 5 times a power of ten) that gives at most about mLabelCount labels
            double raw = (max - min) / mLabelCount;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double normalized = raw / magnitude;
            double step = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
            mInterval = (float) (step * magnitude);
            double first = Math.ceil(min / mInterval) * mInterval;
            double last = Math.floor(max / mInterval) * mInterval;
            int n = (int) Math.round((last - first) / mInterval) + 1;
            values = new float[Math.max(0, n)];
            for (int i = 0; i < values.length; i++) {
                values[i] = (float) (first + i * mInterval);
            }
        }
        if (!mDrawTopYLabelEntry && values.length > 0) {
            float[] shorter = new float[values.length - 1];
            System.arraycopy(values, 0, shorter, 0, shorter.length);
            values = shorter;
        }
        mLabelValues = values;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public float[] getLabelValues() {
        return mLabelValues;
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        int digits = mInterval >= 1f ? 0 : (int) Math.ceil(-Math.log10(mInterval));
        return Utils.formatNumber(value, digits, true);
    }
}
