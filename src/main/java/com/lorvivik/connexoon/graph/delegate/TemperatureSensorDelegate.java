/*
 * Configures the charts for a temperature sensor and builds Celsius values from the hourly, daily
 * and monthly core:TemperatureState history of the device in mSensor. Records may hold Kelvin or
 * Celsius. The day line converts each record by its temperature type. The aggregated hook
 * getCustomizedValue first normalises a record to Kelvin through getValueIfInKelvin and then
 * subtracts 273.15. getMaxMin converts the extremes only when the first record of the list is
 * Kelvin, and then rounds them to two decimals.
 */
package com.lorvivik.connexoon.graph.delegate;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.graph.FillFormatterTemperature;
import com.lorvivik.connexoon.graph.ValueFormatterTemperature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TemperatureSensorDelegate extends GraphDelegate {
    @Override
    public void initChart(BarChart barChart) {
        super.initChart(barChart);
        ValueFormatterTemperature mylvf = new ValueFormatterTemperature();
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setLabelCount(4);
        yAxis.resetAxisMinValue();
        // The axis runs from -15 to 35; with 11 labels forced, the labels fall every 5 degrees (50
        // / 10).
        yAxis.setAxisMinValue(-15f);
        yAxis.setAxisMaxValue(35f);
        yAxis.setValueFormatter(mylvf);
        yAxis.setLabelCount(11, true);
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawGridLines(true);
    }

    @Override
    public void initChart(LineChart lineChart) {
        super.initChart(lineChart);
        ValueFormatterTemperature mylvf = new ValueFormatterTemperature();

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.resetAxisMinValue();
        yAxis.setLabelCount(11, true);
        yAxis.setAxisMaxValue(35f);
        yAxis.setAxisMinValue(-15f);
        yAxis.setValueFormatter(mylvf);
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        lineChart.getXAxis().enableGridDashedLine(10f, 10f, 0f);
    }

    @Override
    public FillFormatter getFillFormatter() {
        // The line fill is drawn by FillFormatterTemperature instead of the base class's
        // formatter.
        return new FillFormatterTemperature();
    }

    @Override
    public String getUnit(List<DeviceStateHistoryValue> list) {
        // Unicode sign for degrees Celsius, the unit every value leaves this class in.
        return "\u2103";
    }

    @Override
    public List<DeviceStateHistoryValue> getDayList() {
        return SensorHistoryValuesManager.getInstance().getHourlyListForDevice(mSensor.getDeviceUrl(), "core:TemperatureState");
    }

    @Override
    public List<DeviceStateHistoryValue> getWeekAndMonthList() {
        return SensorHistoryValuesManager.getInstance().getDailyListForDevice(mSensor.getDeviceUrl(), "core:TemperatureState");
    }

    @Override
    public List<DeviceStateHistoryValue> getYearList() {
        return SensorHistoryValuesManager.getInstance().getMonthlyListForDevice(mSensor.getDeviceUrl(), "core:TemperatureState");
    }


    @Override
    public String getMarkerTextForDay() {
        return Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_temperature_instantvalue);
    }

    @Override
    public String getMarkerTextForWeekMonthYear() {
        return Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_temperature_aggregatedvalue);
    }

    @Override
    public ArrayList<Entry> getLineYValues(CEnums.ChartType type, long l, final List<DeviceStateHistoryValue> backUpList, int indexTo) {
        ArrayList<Entry> yVals = new ArrayList<>();
        int idx = 0, lastIdx = 0, i = 0;
        float value;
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
                        // A Kelvin reading is shown in Celsius, so 293.15 becomes 20.0; other
                        // readings are plotted unchanged.
                        if (EPOSDevicesStates.TemperatureMeasuredType.KELVIN == sensorHistoryValue.getTemperatureType()) {
                            value = value - 273.15f;
                        }

                        yVals.add(new Entry(value, idx));
                        i++;
                        // At most indexTo points are added, and the first point is always added
                        // before the limit is checked.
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
        // Normalising to Kelvin first means a Celsius reading of 21.0 becomes 294.15 and comes
        // back as 21.0, while a Kelvin reading only has 273.15 subtracted.
        return (getValueIfInKelvin(sensorHistoryValue).getValue()) - 273.15f;
    }

    @Override
    public DeviceStateHistoryValue getValueIfInKelvin(DeviceStateHistoryValue value) {
        DeviceStateHistoryValue tempValueObj = value;
        if (tempValueObj == null) {
            return null;
        }
        // The record passed in is changed in place; after the first call its unit is Kelvin, so
        // calling again does not add 273.15 twice.
        if ("core:TemperatureInCelcius".equals(tempValueObj.getDeviceUnit())) {
            tempValueObj.setDeviceUnit("core:TemperatureInKelvin");
            tempValueObj.setValue(tempValueObj.getValue() + 273.15f);
        }
        return tempValueObj;
    }

    @Override
    public float[] getMaxMin(List<DeviceStateHistoryValue> valueList) {

        float[] maxMin = calculateMinAndMax(valueList);
        // Whether to convert is decided from the first record alone.
        if (isKelvin(valueList)) {
            // An extreme of exactly 0 is left at 0 rather than becoming -273.15; any other value
            // is shifted, so 300.15 becomes 27.0.
            maxMin[0] = (maxMin[0] != 0) ? maxMin[0] - 273.15f : 0;
            maxMin[1] = (maxMin[1] != 0) ? maxMin[1] - 273.15f : 0;
        }
        maxMin[0] = roundToTwoDecimal(maxMin[0]);
        maxMin[1] = roundToTwoDecimal(maxMin[1]);
        return maxMin;
    }

    private boolean isKelvin(List<DeviceStateHistoryValue> list) {
        // An empty or null list counts as not Kelvin, so its extremes are only rounded.
        return list != null && list.size() > 0 &&
                (EPOSDevicesStates.TemperatureMeasuredType.KELVIN == list.get(0).getTemperatureType());
    }

    @Override
    public String getLastMeasureUnit(List<DeviceStateHistoryValue> list) {
        return "\u2103";
    }
}
