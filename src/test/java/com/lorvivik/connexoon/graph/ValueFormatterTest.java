/*
 * Checks the graph axis labels under the US locale, which fixes the decimal point and the grouping
 * comma.
 */
package com.lorvivik.connexoon.graph;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import org.junit.Test;

import java.util.Locale;

public class ValueFormatterTest {

    @Test
    public void energyAxisScalesWattHoursToTheLargestUnit() {
        Locale.setDefault(Locale.US);
        YAxisValueFormatter formatter = new ValueFormatterGeneral();
        assertEquals("999 wh", formatter.getFormattedValue(999f));
        assertEquals("1.5 KWh", formatter.getFormattedValue(1500f));
        assertEquals("2.25 MWh", formatter.getFormattedValue(2250000f, null));
        // -5000 is not scaled to KWh; it is printed in wh with a grouping comma.
        assertEquals("-5,000 wh", formatter.getFormattedValue(-5000f));
    }

    @Test
    public void temperatureAxisAddsDegreesCelsius() {
        Locale.setDefault(Locale.US);
        assertEquals("21.5 \u2103", new ValueFormatterTemperature().getFormattedValue(21.5f, null));
    }
}
