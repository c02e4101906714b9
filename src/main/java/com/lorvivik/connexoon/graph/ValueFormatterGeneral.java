/*
 * Y-axis formatter that treats values as watt-hours and scales them to KWh or MWh once they reach
 * 1,000 or 1,000,000.
 */
package com.lorvivik.connexoon.graph;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class ValueFormatterGeneral implements YAxisValueFormatter{

    private DecimalFormat mFormat;

    public ValueFormatterGeneral() {
        super();
        mFormat = new DecimalFormat();
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return getFormattedValue(value);
    }

    @Override
    public String getFormattedValue(float value) {
    	
    	String postFix = "wh";

		float whValue = value;

		// The scaled value is not rounded. With a default DecimalFormat, 2,500 gives "2.5 KWh" and
		// 999 stays "999 wh".
		if (value / 1E06F >= 1.0f) {
			whValue = value / 1E06F;
			postFix = "MWh";
		} else if (value / 1000.0F >= 1.0f) {
			whValue = value / 1000.0F;
			postFix = "KWh";
		}

        return mFormat.format(whValue)+ " " + postFix;
    }
}
