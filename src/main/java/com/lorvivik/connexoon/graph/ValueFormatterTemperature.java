/*
 * Y-axis formatter that prints the value with a default DecimalFormat and adds a space and the
 * degree Celsius sign.
 */
package com.lorvivik.connexoon.graph;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class ValueFormatterTemperature implements YAxisValueFormatter{

    private DecimalFormat mFormat;

    public ValueFormatterTemperature() {
        super();
        mFormat = new DecimalFormat();
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedValue(float value) {
        // A default DecimalFormat keeps at most three fraction digits, so 21.4567 becomes "21.457
        // ℃".
        return mFormat.format(value)+ " \u2103";
    }
}
