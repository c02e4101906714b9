/*
 * Gives the chart the height to fill the temperature line down to: the left axis minimum, read on
 * each call so it follows any later change to that axis.
 */
package com.lorvivik.connexoon.graph;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;

/**
 * Fills the temperature line down to the bottom of the left axis (-15 degrees as the temperature
 * delegate sets it), so readings below zero are filled like the others.
 */
public class FillFormatterTemperature implements FillFormatter {

    @Override
    public float getFillLinePosition(LineDataSet dataSet, LineChart chart) {
        return chart.getAxisLeft().getAxisMinimum();
    }
}
