/*
 * Configures the charts for a luminance sensor and turns its lux history into bar and line values,
 * reading hourly, daily and monthly lists of the core:LuminanceState state from
 * SensorHistoryValuesManager for the device in mSensor. Plotted values are not raw lux but one of
 * five fixed band heights from getMaxForLuminance. The base class's getCustomizedValue hook and
 * the day branch of getLineYValues both apply that mapping. The y axis is pinned to 0–100000 with
 * hidden labels so the band heights fill it. Every list handed to getBarDay, getBarYValues or
 * getLineYValues is kept in the static mBackUpList until clear runs.
 */
package com.lorvivik.connexoon.graph.delegate;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.graph.TGraphRequest;
import com.lorvivik.connexoon.graph.ValueFormatterLuminance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LuminanceSensorDelegate extends GraphDelegate {

    /**
     * Static, so one list is shared by every instance and outlives any one delegate; clear sets it
     * back to null.
     */
    public static List<DeviceStateHistoryValue> mBackUpList;

    @Override
    public boolean isLumScalePresent() {
        return true;
    }

    @Override
    public void initChart(BarChart barChart) {
        super.initChart(barChart);
        ValueFormatterLuminance mylvf = new ValueFormatterLuminance();
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setLabelCount(4);
        // Labels are hidden because bar heights are band levels, not lux values that a scale could
        // show.
        yAxis.setDrawLabels(false);
        yAxis.setDrawTopYLabelEntry(false);

        yAxis.setDrawGridLines(false);


        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(5f);
        // The fixed 0–100000 range matches the band heights from getMaxForLuminance, so the
        // highest band (above 20000 lux) reaches the top of the axis.
        yAxis.setAxisMaxValue(100000f);
        yAxis.setAxisMinValue(0f);
        yAxis.setValueFormatter(mylvf);

    }

    @Override
    public void initChart(LineChart lineChart) {
        super.initChart(lineChart);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setLabelCount(4);
        yAxis.setDrawLabels(false);
        yAxis.setDrawTopYLabelEntry(false);


        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(5f);
        yAxis.setAxisMaxValue(100000f);


        yAxis.setDrawGridLines(false);

        yAxis.setAxisMinValue(0f);
        yAxis.setGridColor(Color.WHITE);
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> list) {
        return "lux";
    }

    @Override
    public List<DeviceStateHistoryValue> getDayList() {
        // The day view uses hourly values, week and month views use daily values, and the year
        // view uses monthly values.
        return SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mSensor.getDeviceUrl(), "core:LuminanceState");
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        return SensorHistoryValuesManager.getInstance().getDailyListForDevice(mSensor.getDeviceUrl(), "core:LuminanceState");
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        return SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(mSensor.getDeviceUrl(), "core:LuminanceState");
    }

    @Override
    public BarData getBarDay(List<DeviceStateHistoryValue> backUpList, TGraphRequest tGraphRequest, BarChart barChart) {
        // The list is recorded before the base class builds the bars.
        mBackUpList = backUpList;
        return super.getBarDay(backUpList, tGraphRequest, barChart);
    }

    @Override
    protected ArrayList<BarEntry> getBarYValues(CEnums.ChartType type, TGraphRequest tGraphRequest, final List<DeviceStateHistoryValue> backUpList) {
        mBackUpList = backUpList;
        return super.getBarYValues(type, tGraphRequest, backUpList);
    }

    @Override
    public String getMarkerTextForDay() {
        return Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_luminosity_instantvalue);
    }

    @Override
    public String getMarkerTextForWeekMonthYear() {
        return Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_luminosity_aggregatedvalue);
    }

    /**
     * Builds points only for the day chart; week, month and year return an empty list.
     */
    @Override
    public ArrayList<Entry> getLineYValues(CEnums.ChartType type, long l, final List<DeviceStateHistoryValue> backUpList, int indexTo) {
        ArrayList<Entry> yVals = new ArrayList<>();
        mBackUpList = backUpList;
        int i = 0;
        float value;
        int idx = 0, lastIdx = 0;
        switch (type) {
            case day:
                Calendar c = Calendar.getInstance();
                // With no history, a single point at 0 keeps the line data from being empty.
                if (backUpList == null) {
                    yVals.add(new Entry(0, 0));
                } else {
                    for (DeviceStateHistoryValue sensorHistoryValue : backUpList) {
                        value = sensorHistoryValue.getValue();
                        c.setTimeInMillis(sensorHistoryValue.getWhen());
                        idx = getLocalisedTime(sensorHistoryValue.getWhen());
                        // An index lower than the previous one ends the line there, and only the
                        // points added so far are returned.
                        if (lastIdx > idx) {
                            return yVals; // values out of order, stop here
                        }

                        // isLumScalePresent is always true here, so each day point is a band
                        // height; 120 lux, for example, is drawn at 25000.
                        if (isLumScalePresent()) {
                            value = getMaxForLuminance(value);
                        }
                        yVals.add(new Entry(value, idx));
                        i++;
                        // At most indexTo points are added; an indexTo of 0 or less still lets the
                        // first point through, because the check runs after the add.
                        if (i >= indexTo) {
                            break;
                        }
                        lastIdx = idx;
                    }
                }
                break;
            case week:
            case month:
            case year:
                break;
            default:
                break;
        }
        return yVals;
    }

    @Override
    protected float getCustomizedValue(float maxForLum, float avg, DeviceStateHistoryValue sensorHistoryValue) {
        // avg and the history record are ignored; only maxForLum is mapped to its band.
        return getMaxForLuminance(maxForLum);
    }

    // Maps a lux reading to the bar height of its luminance level
    private float getMaxForLuminance(final float maxForLum) {
        float maxVal;

        // Boundaries are inclusive: 50 lux gives 8333.333, 51 gives 25000, 2000 gives 50000 and
        // 20001 gives 100000.
        if (maxForLum <= 50f) {
            maxVal = 8333.333f;
        } else if (maxForLum <= 200f) {
            maxVal = 25000f;
        } else if (maxForLum <= 2000f) {
            maxVal = 50000f;
        } else if (maxForLum <= 20000f) {
            maxVal = 75000f;
        } else {
            maxVal = 100000f;
        }
        return maxVal;
    }

    @Override
    public float[] getMaxMin(List<DeviceStateHistoryValue> valueList) {
        // Both entries are rounded to two decimals, and they stay in lux because the band mapping
        // is not applied here.
        float[] maxMin = calculateMinAndMax(valueList);
        maxMin[0] = roundToTwoDecimal(maxMin[0]);
        maxMin[1] = roundToTwoDecimal(maxMin[1]);
        return maxMin;
    }

    @Override
    public String defaultExceptionUnit() {
        return "lux";
    }

    @Override
    public void clear() {
        // Drops the shared list before the base class clears its own state.
        mBackUpList = null;
        super.clear();
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> list) {
        return "lux";
    }
}
