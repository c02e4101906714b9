/*
 * Y-axis formatter for illuminance: grouped digits with exactly one decimal, then the lux unit
 * string from resources.
 */
package com.lorvivik.connexoon.graph;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

import java.text.DecimalFormat;

public class ValueFormatterLuminance implements YAxisValueFormatter {

	private DecimalFormat mFormat;

	public ValueFormatterLuminance() {
		super();
		// The pattern fixes one fraction digit, so 1234.56 becomes "1,234.6" in a locale that
		// groups with commas.
		mFormat = new DecimalFormat("###,###,###,##0.0");
	}

	@Override
	public String getFormattedValue(float value, YAxis yAxis) {
		return getFormattedValue(value);
	}

	@Override
	public String getFormattedValue(float value) {
		// The resource string is appended with no separator added here.
		return mFormat.format(value) + Connexoon.CONTEXT.getString(R.string.core_common_js_units_core_luminanceinlux);
	}
}
