/*
 * Configures MPAndroidChart bar and line charts and turns a sensor's history values into x-axis
 * labels and y entries for a day, week, month or year request. A caller first passes the sensor to
 * setDevice, which fills the shared fields mSensor, mTDevice, mHistoryDevice and color used by the
 * data, list and marker methods. initChart then styles a chart and installs a MyMarkerView that
 * initMarkerView later labels. getLineDay and getBarDay map the request to a ChartType, build
 * labels with getXAxisValues and entries with getLineYValues or getBarYValues, and wrap them in a
 * styled data set. Several methods return neutral defaults that subclasses may override to adapt
 * units, values and fills.
 */
package com.lorvivik.connexoon.graph.delegate;

import android.graphics.Color;
import android.os.Build;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.FillFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.utils.DateHelper;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.IHistoryValue;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.graph.MyMarkerView;
import com.lorvivik.connexoon.graph.TGraphRequest;
import com.lorvivik.connexoon.graph.ValueFormatterGeneral;
import com.lorvivik.connexoon.utils.SortUtils;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * La class qui implements le Delegate du graph
 */
public abstract class GraphDelegate
{
	/**
	 * Unit labels returned by the unit methods; UNIT_WH is the fallback for null, empty or
	 * unknown-type data.
	 */
	public static final String UNIT_M3 = "m³";
	public static final String UNIT_WH = "wh";
	public static final String UNIT_KWH = "KWh";
	public static final String UNIT_MWH = "MWh";
	public static final String UNIT_LUX = "lux";

	/** the state history device */
	public IHistoryValue mHistoryDevice;
	/** the State device */
	public Sensor mSensor;
	/**
	 * Chart and fill color, resolved by setDevice from the device's color resource; it stays 0
	 * until setDevice runs.
	 */
	protected int color;
	private CDevice mTDevice;
	/**
	 * Short month names indexed 0 to 11, like Calendar.MONTH; they are read from Connexoon.CONTEXT
	 * when the delegate is constructed, so that context must already be set.
	 */
	public String[] mMonths = new String[] {
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_0),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_1),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_2),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_3),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_4),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_5),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_6),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_7),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_8),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_9),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_10),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_11)
	};

	/**
	 * Short weekday names indexed by Calendar.DAY_OF_WEEK minus one, so index 0 holds the name for
	 * the Calendar SUNDAY value 1.
	 */
	protected String[] mWeek = new String[] {
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_0),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_1),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_2),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_3),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_4),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_5),
	        Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_6)
	};

	public Sensor getSensor()
	{
		return mSensor;
	}

	/**
	 * The sensor must also implement CDevice and IHistoryValue, or the casts throw
	 * ClassCastException; call this before any data, list or marker method, since they read the
	 * fields set here.
	 */
	public void setDevice(Sensor tDevice)
	{
		mSensor = tDevice;
		mTDevice = (CDevice) tDevice;
		mHistoryDevice = (IHistoryValue) mSensor;
		color = Connexoon.getColor(Connexoon.CONTEXT, mTDevice.getRessourceColorId());
	}

	/** Param du graph */
	public void initChart(BarChart mBarChart)
	{
		// Below API 18 the chart is drawn without hardware acceleration.
		if (Build.VERSION.SDK_INT < 18)
		{
			mBarChart.setHardwareAccelerationEnabled(false);
		}

		mBarChart.setDrawBarShadow(false);
		mBarChart.setDrawValueAboveBar(true);
		mBarChart.setDescription("");
		mBarChart.setHighlightEnabled(true);
		mBarChart.setMaxVisibleValueCount(33);

		mBarChart.setDrawGridBackground(false);
		mBarChart.setDoubleTapToZoomEnabled(false);
		Legend mLegend = mBarChart.getLegend(); // retrieve the legend
		mLegend.setEnabled(false); // disable the legend
		mBarChart.setNoDataText(Connexoon.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_nodata));

		// Right axis off and X/Y scaling off, so the user cannot pinch-zoom away from the full
		// period.
		mBarChart.getAxisRight().setEnabled(false);
		mBarChart.setScaleYEnabled(false);
		mBarChart.setScaleXEnabled(false);

		XAxis xAxis = mBarChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setSpaceBetweenLabels(1);

		xAxis.setAvoidFirstLastClipping(true);

		mBarChart.getAxisRight().setEnabled(false);
		mBarChart.setScaleYEnabled(false);
		mBarChart.setScaleXEnabled(false);

		ValueFormatterGeneral customFormatter;

		customFormatter = new ValueFormatterGeneral();

		YAxis yAxis = mBarChart.getAxisLeft();
		yAxis.setLabelCount(4);
		yAxis.setDrawTopYLabelEntry(true);
		yAxis.setDrawGridLines(false);
		yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		yAxis.setSpaceTop(15f);
		yAxis.setValueFormatter(customFormatter);

		mBarChart.getAxisRight().setEnabled(false);
		// initMarker later casts this marker back to MyMarkerView, so it must stay that type.
		MarkerView mv = new MyMarkerView(Connexoon.CONTEXT, R.layout.custom_marker_view);
		mBarChart.setMarkerView(mv);
		mBarChart.setDrawMarkerViews(true);

	}
	/**
	 * Param du graph
	 * 
	 * @param mlineChart
	 */
	public void initChart(LineChart mlineChart)
	{
		if (Build.VERSION.SDK_INT < 18)
		{
			mlineChart.setHardwareAccelerationEnabled(false);
		}

		mlineChart.setDescription("");
		mlineChart.setDoubleTapToZoomEnabled(false);

		mlineChart.setNoDataText(Connexoon.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_nodata));

		mlineChart.setDrawGridBackground(false);
		Legend mLegend = mlineChart.getLegend(); // retrieve the legend
		mLegend.setEnabled(false); // disable the legend

		mlineChart.getAxisRight().setEnabled(false);
		mlineChart.setScaleYEnabled(false);
		mlineChart.setScaleXEnabled(false);

		XAxis xAxis = mlineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(true);
		xAxis.setSpaceBetweenLabels(2);
		xAxis.setAvoidFirstLastClipping(true);

		mlineChart.getAxisRight().setEnabled(false);
		mlineChart.setScaleYEnabled(false);
		mlineChart.setScaleXEnabled(false);
		// Highlighting is off for line charts, unlike the bar chart setup above.
		mlineChart.setHighlightEnabled(false);
		MarkerView mv = new MyMarkerView(Connexoon.CONTEXT, R.layout.custom_marker_view);
		mlineChart.setMarkerView(mv);
		mlineChart.setDrawMarkerViews(true);
		mlineChart.getLegend().setEnabled(false);

		ValueFormatterGeneral customFormatter;

		customFormatter = new ValueFormatterGeneral();

		YAxis yAxis = mlineChart.getAxisLeft();

		yAxis.setDrawGridLines(false);
		yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		yAxis.setSpaceTop(15f);
		yAxis.setValueFormatter(customFormatter);

	}

	/**
	 * Builds one label per x slot for the chart type; others produces an empty list.
	 */
	protected ArrayList<String> getXAxisValues(CEnums.ChartType chartType, long fromDate)
	{
		ArrayList<String> xVals = new ArrayList<String>();
		switch (chartType)
		{
			case day:
			{
				// Gives 25 labels, "0" to "24", so an hour of 24 from getLocalisedTime still has a
				// slot.
				for (int i = 0; i < 25; i++)
				{
					xVals.add(i + "");
				}
			}
				break;

			case week:
			{
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(fromDate);
				// Starts one day early because the loop adds a day before reading, so the eight
				// labels run from fromDate to fromDate plus seven days; a Monday fromDate gives
				// DAY_OF_WEEK 2, hence mWeek[1] first.
				c.add(Calendar.DATE, -1);
				int ii = c.get(Calendar.DAY_OF_MONTH);

				for (int i = 0; i < 8; i++)
				{
					c.add(Calendar.DATE, 1);
					int day = c.get(Calendar.DAY_OF_WEEK);
					xVals.add(mWeek[(day - 1)] + "");
				}

			}
				break;
			case month:
			{
				int month = 0;
				int year = 2015;

				// A fromDate of 0 keeps January 2015 as the month used to count days.
				if (fromDate != 0)
				{
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(fromDate);

					month = c.get(Calendar.MONTH);
					year = c.get(Calendar.YEAR);
				}

				// The month passed here is the zero-based Calendar.MONTH value.
				int day = DateHelper.getMaxNumberOfDayInMonth(month, year);
				for (int i = 0; i < day; i++)
				{
					xVals.add((i + 1) + "");
				}
			}
				break;
			case year:
			{
				for (int i = 0; i < 12; i++)
				{
					// Twelve names; i % 12 equals i for these indices.
					xVals.add(mMonths[(i % 12)] + "");
				}

			}
				break;
		}

		return xVals;
	}

	/**
	 * Only the day type produces entries; every other type returns an empty list.
	 */
	protected ArrayList<Entry> getLineYValues(CEnums.ChartType chartType, long fromDate, List<DeviceStateHistoryValue> data, int size)
	{
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		switch (chartType)
		{
			case day:
			{
				float val;
				int hour = 0;
				int prevHour = 0;
				Calendar c = Calendar.getInstance();
				if (data == null)
				{
					// With no data a single placeholder entry is returned so the chart is not
					// empty.
					yVals.add(new Entry(hour, 0));
				}
				else
				{

					int i = 0;
					for (DeviceStateHistoryValue devices : data)
					{
						val = devices.getValue();
						c.setTimeInMillis(devices.getWhen());
						hour = getLocalisedTime(devices.getWhen());
						// Stops once the hour goes backwards, meaning the data has reached the
						// following day; hours 22, 23, 0 give entries for 22 and 23 only.
						if (prevHour > hour)
						{
							// not for next day
							break;
						}

						// Entry takes the value first and the x index second, so the hour is the
						// label slot.
						yVals.add(new Entry(val, hour));
						i++;
						// Caps the entries at size, the label count; with 25 day labels at most 25
						// entries are added.
						if (i >= size)
						{
							// no more slots on the x axis
							break;
						}

						prevHour = hour;
					}

				}
			}
				break;

		}
		return yVals;
	}

	/**
	 * Builds a filled line data set without circles or value texts, using the same label count to
	 * cap the entries.
	 */
	public LineData getLineDay(List<DeviceStateHistoryValue> mList, TGraphRequest mActiveRequest, LineChart mlineChart)
	{

		CEnums.ChartType chartType = getChartType(mActiveRequest);
		ArrayList<String> xVals = getXAxisValues(chartType, mActiveRequest.getFromCalendar());
		ArrayList<Entry> yVals = getLineYValues(chartType, mActiveRequest.getFromCalendar(), mList, xVals.size());

		LineDataSet mLineDataSet = new LineDataSet(yVals, "Day");

		mLineDataSet.setLineWidth(1f);

		mLineDataSet.setFillColor(color);
		// Fill alpha is out of 255, so 220 is mostly opaque.
		mLineDataSet.setFillAlpha(220);

		mLineDataSet.setDrawCircles(false);
		mLineDataSet.setDrawFilled(true);

		// Uses the overridable getFillFormatter, which returns null in this class.
		mLineDataSet.setFillFormatter(getFillFormatter());

		LineData data = new LineData(xVals, mLineDataSet);
		data.setValueTextSize(9f);
		data.setDrawValues(false);
		return data;
	}

	public FillFormatter getFillFormatter()
	{
		return null;
	}

	/**
	 * Returns null for a null list, so callers must check before setting chart data.
	 */
	public BarData getBarDay(List<DeviceStateHistoryValue> mList, TGraphRequest mActiveRequest, BarChart mBarChart)
	{
		CEnums.ChartType chartType = getChartType(mActiveRequest);

		List<DeviceStateHistoryValue> data = mList;

		if (data == null)
		{
			return null;
		}
		DeviceStateHistoryValue valueInKelvin;
		List<DeviceStateHistoryValue> dataInKelvin;

		switch (mActiveRequest.getRequestType())
		{

			case TypeWeek:

			{
				// Weeks keep only the first eight values, one per label, passed through
				// getValueIfInKelvin; lists of eight or fewer are left as they are.
				if (data.size() > 8)
				{
					dataInKelvin = new ArrayList<DeviceStateHistoryValue>();
					for (int i = 0; i < 8; i++)
					{
						valueInKelvin = getValueIfInKelvin(data.get(i));
						dataInKelvin.add(valueInKelvin);
					}
					data = dataInKelvin;
				}
				mBarChart.getXAxis().setLabelsToSkip(0);

			}
				break;

			case TypeMonth:
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(mActiveRequest.getFromCalendar());
				// getActualMaximum gives the number of days in the month of fromDate, for example
				// 29 for February of a leap year.
				int day = calendar.getActualMaximum(Calendar.DATE);
				// Label skipping depends on month length; a 29-day month falls to the last branch
				// and skips 6.
				if (day == 31)
					mBarChart.getXAxis().setLabelsToSkip(5);
				else if (day == 30)
					mBarChart.getXAxis().setLabelsToSkip(28);
				else if (day == 28)
					mBarChart.getXAxis().setLabelsToSkip(2);
				else
					mBarChart.getXAxis().setLabelsToSkip(6);
				// Only lists with at least as many values as days are trimmed and mapped; shorter
				// lists go through unchanged.
				if (data.size() >= day)
				{
					dataInKelvin = new ArrayList<DeviceStateHistoryValue>();
					for (int i = 0; i < day; i++)
					{
						valueInKelvin = getValueIfInKelvin(data.get(i));
						dataInKelvin.add(valueInKelvin);
					}
					data = dataInKelvin;
				}
			}
				break;

			default:
			{
				// Day, year and other requests show every label.
				mBarChart.getXAxis().setLabelsToSkip(0);
			}
				break;
		}

		ArrayList<String> xVals = getXAxisValues(chartType, mActiveRequest.getFromCalendar());
		// getBarYValues rewrites data in place, which can be the caller's own list when no
		// trimming happened.
		ArrayList<BarEntry> yVals = getBarYValues(chartType, mActiveRequest, data);

		BarDataSet set = new BarDataSet(yVals, "bar");

		// 35 percent of each slot is left as space between bars.
		set.setBarSpacePercent(35f);
		set.setDrawValues(false);
		set.setColor(color);
		set.setBarShadowColor(Color.GRAY);
		set.setHighLightColor(color);

		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(set);

		BarData data1 = new BarData(xVals, dataSets);
		data1.setValueTextSize(10f);

		return data1;
	}

	/**
	 * Returns the value unchanged here; getBarDay applies it to values kept while trimming week
	 * and month lists, so a subclass can convert them.
	 */
	public DeviceStateHistoryValue getValueIfInKelvin(DeviceStateHistoryValue value)
	{

		return value != null ? value : null;
	}

	/**
	 * Mutates the value in place: a kwh value is multiplied by 1000 and its unit set to the
	 * lowercase Wh state name, so 1.5 becomes 1500.
	 */
	public DeviceStateHistoryValue getUnitFlatterned(DeviceStateHistoryValue deviceStateHistoryValue)
	{
		if (deviceStateHistoryValue == null)
			return null;
		// KWH corrected
		if (deviceStateHistoryValue.getConsumtionType().equals(DeviceStateHistoryValue.ConsumtionUnitType.kwh))
		{
			deviceStateHistoryValue.setDeviceUnit("core:ElectricalEnergyInWh".toLowerCase());
			deviceStateHistoryValue.setValue(deviceStateHistoryValue.getValue() * 1000);
			
		}

		return deviceStateHistoryValue;

	}

	/**
	 * Normalizes units, applies the device's per-request modulation, then places one bar per value
	 * at the x slot of its day or month.
	 */
	protected ArrayList<BarEntry> getBarYValues(CEnums.ChartType chartType, TGraphRequest mActiveRequest,
	        List<DeviceStateHistoryValue> data)
	{
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
		long date = mActiveRequest.getFromCalendar();
		float maxValue = 0;

		if (data == null)
		{
			// A null list yields a single zero bar at slot 0.
			yVals.add(new BarEntry(0, 0));
			return yVals;
		}
		List<DeviceStateHistoryValue> datas = new ArrayList<DeviceStateHistoryValue>();
		// This pass works only through getUnitFlatterned mutating each object; reassigning d has
		// no effect on the list.
		for (DeviceStateHistoryValue d : data)
		{
			d = getUnitFlatterned(d);

		}
		for (DeviceStateHistoryValue d : data)
		{
			// The modulated value may be a different object, so results are collected and then
			// copied back into data.
			d = mHistoryDevice.getModulatedValue(d, mActiveRequest);
			datas.add(d);
		}
		data.clear();
		data.addAll(datas);

		if (data != null)
		{
			for (DeviceStateHistoryValue dv : data)
			{
				float value = dv.getValue();
				// maxValue starts at 0, so all-negative data leaves it at 0; it is passed to
				// getCustomizedValue for overrides.
				maxValue = Math.max(maxValue, value);
			}
		}
		switch (chartType)
		{
			// Day charts get no bars here and return an empty list.
			case day:
			{

			}
				break;

			case week:
			{
				// Keyed by day of month; a later value for the same day overwrites an earlier one.
				HashMap<Integer, Float> dataPresent = new HashMap<Integer, Float>();
				for (DeviceStateHistoryValue dv : data)
				{
					float value = dv.getValue();
					int day = dv.getDayOfMonthFromWhen();
					value = getCustomizedValue(value, maxValue, dv);
					dataPresent.put(day, value);

				}
				if (dataPresent.size() > 0)
				{
					Calendar calendar;
					int xday;
					// Matches each of the eight week slots by day of month, so a week crossing a
					// month works: fromDate on 30 January gives days 30, 31, 1 to 6 at slots 0 to
					// 7; slots without data get no bar.
					for (int i = 0; i < 8; i++)
					{
						calendar = Calendar.getInstance();
						calendar.setTimeInMillis(date);
						calendar.add(Calendar.DAY_OF_YEAR, i);
						xday = calendar.get(Calendar.DAY_OF_MONTH);
						if (dataPresent.get(xday) != null)
							yVals.add(new BarEntry(dataPresent.get(xday), i));
					}
				}
			}

				break;

			case month:
			{
				for (DeviceStateHistoryValue dv : data)
				{
					float value = dv.getValue();
					int day = dv.getDayOfMonthFromWhen();
					value = getCustomizedValue(value, maxValue, dv);
					// Day 1 goes to slot 0, matching the label "1".
					BarEntry be = new BarEntry(value, day - 1);
					yVals.add(be);

				}

			}
				break;

			case year:
			{

				for (DeviceStateHistoryValue dv : data)
				{
					float value = dv.getValue();
					int month = dv.getMonthFromWhen();
					value = getCustomizedValue(value, maxValue, dv);
					// The month from getMonthFromWhen is used directly as the slot index into the
					// twelve month labels.
					BarEntry be = new BarEntry(value, month);
					yVals.add(be);

				}
			}

				break;
		}

		return yVals;

	}

	/**
	 * Returns the value unchanged; overrides receive the list maximum, for example to scale
	 * values.
	 */
	protected float getCustomizedValue(float value, float mMaxValue, DeviceStateHistoryValue dv)
	{
		return value;

	}

	/**
	 * A null request or an unmatched type maps to others, for which no labels or entries are
	 * built.
	 */
	protected CEnums.ChartType getChartType(TGraphRequest mActiveRequest)
	{
		if (mActiveRequest != null)
		{
			TGraphRequest.GraphRequestedType lType = mActiveRequest.getRequestType();
			if (lType == TGraphRequest.GraphRequestedType.TypeDay)
			{
				return CEnums.ChartType.day;

			}
			if (lType == TGraphRequest.GraphRequestedType.TypeWeek)
			{
				return CEnums.ChartType.week;

			}
			else if (lType == TGraphRequest.GraphRequestedType.TypeMonth)
			{
				return CEnums.ChartType.month;

			}
			else if (lType == TGraphRequest.GraphRequestedType.TypeYear)
			{
				return CEnums.ChartType.year;
			}
		}
		return CEnums.ChartType.others;
	}

	/**
	 * Formats the hour with pattern "HH" in the configuration locale and rounds up at minute 59,
	 * so 13:59 gives 14 and 23:59 gives 24.
	 */
	protected int getLocalisedTime(long when)
	{
		Locale mLocale = Connexoon.CONTEXT.getResources().getConfiguration().locale;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(when);
		SimpleDateFormat sd = new SimpleDateFormat("HH", mLocale);
		String ss = sd.format(new Date(when));

		if (c.get(Calendar.MINUTE) > 58)
		{
			return Integer.parseInt(ss) + 1;
		}
		return Integer.parseInt(ss);
	}

	/**
	 * 
	 * @return the first label
	 */
	public String getFirstLabel()
	{
		// Label for the last measured value.
		return Connexoon.CONTEXT.getString(R.string.tahoma_view_sensor_view_historyview_js_lastmeasure);
	}

	/**
	 * 
	 * @param mList
	 * @return la mesure actuelle du device, arrondie
	 */

	public float[] getLastMeasuredValue(List<DeviceStateHistoryValue> mList)
	{
		// retourne la mesure actuelle du device
		float value = roundToTwoDecimal(mHistoryDevice.getCurrentMeasure());
		// Both slots hold the same rounded current measure.
		float value1 = value;
		return new float[]
		{
		        value, value1
		};
	}

	/**
	 * Returns the two values from calculateMinAndMax in ascending order; it sorts the caller's
	 * list as a side effect.
	 */
	public float[] getMaxMin(List<DeviceStateHistoryValue> data)
	{
		float maxmin[] = new float[2];
		float[] a = calculateMinAndMax(data);
		maxmin[0] = a[0];
		maxmin[1] = a[1];

		// maxmin keeps the original pair so the swap does not lose a value.
		if (a[0] > a[1])
		{
			a[0] = maxmin[1];
			a[1] = maxmin[0];
		}
		return a;
	}

	protected float roundToTwoDecimal(float history)
	{
		// An English locale forces '.' as the separator so Float.parseFloat can read the result;
		// the pattern has no grouping, and 3.14159 becomes 3.14.
		DecimalFormat df = ((DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "UK")));
		df.applyPattern("###.##");
		return Float.parseFloat(df.format(history));
	}

	/**
	 * Sorts the list in place with the SortUtils comparator and returns the first and last values;
	 * one value gives [0, value], and null or empty gives [0, 0].
	 */
	protected float[] calculateMinAndMax(List<DeviceStateHistoryValue> data)
	{
		float[] a = new float[2];
		if (data == null)
		{
			a[0] = 0;
			a[1] = 0;
			return a;
		}

		Collections.sort(data, new SortUtils.SortByDeviceStateHistoryValue());

		if (data.size() > 0)
		{

			if (data.size() > 1)
			{
				a[0] = data.get(0).getValue();
				a[1] = data.get(data.size() - 1).getValue();

			}
			else
			{
				a[0] = 0;
				a[1] = data.get(0).getValue();
			}

		}

		return a;
	}

	/**
	 * @param data
	 * @return the unit
	 */

	public String getLastMeasureUnit(List<DeviceStateHistoryValue> data)
	{
		// Picks a display unit from the largest value and the first entry's consumption type.
		String s = UNIT_WH;
		if (data == null)
			return s;
		if (data.size() < 1)
			return s;
		float maxValue = 0;

		for (DeviceStateHistoryValue dv : data)
		{
			float value = dv.getValue();
			maxValue = Math.max(maxValue, value);
		}

		// Only the first entry's type is checked; the others are assumed to match.
		if (data.get(0).getConsumtionType() == DeviceStateHistoryValue.ConsumtionUnitType.unknown)
			return s;

		switch (data.get(0).getConsumtionType())
		{
			case kwh:
			case wh:
				// Both checks run, so a maximum of 2500 gives KWh and 2000000 ends as MWh.
				if ((maxValue / 1000f) >= 1)
					s = UNIT_KWH;
				if ((maxValue / 1000000f) >= 1)
					s = UNIT_MWH;
				break;
			default:
		}
		return s;

	}

	public String getUnit(List<DeviceStateHistoryValue> data)
	{
		// Every path here returns UNIT_WH; the loop and switch leave s unchanged.
		String s = UNIT_WH;
		if (data == null)
			return s;
		if (data.size() < 1)
			return s;
		float maxValue = 0;

		for (DeviceStateHistoryValue dv : data)
		{
			float value = dv.getValue();
			maxValue = Math.max(maxValue, value);
		}

		if (data.get(0).getConsumtionType() == DeviceStateHistoryValue.ConsumtionUnitType.unknown)
			return s;
		switch (data.get(0).getConsumtionType())
		{
			case kwh:
			case wh:
				break;

			default:
		}
		return s;

	}

	/**
	 * No exception unit by default; subclasses may return one.
	 */
	public String defaultExceptionUnit()
	{
		return null;
	}

	/**
	 * Capability flags with defaults: no lum scale and a day button.
	 */
	public boolean isLumScalePresent()
	{
		return false;
	}

	public boolean isDayButtonPresent()
	{
		return true;
	}

	public List<DeviceStateHistoryValue> getDayList()
	{
		// Reads hourly values by device URL and state name, so setDevice must have run.
		return SensorHistoryValuesManager.getInstance().getHourlyListForDeviceNoCumulate(mSensor.getDeviceUrl(),
		        mHistoryDevice.getStateName());
	}

	public List<DeviceStateHistoryValue> getWeekAndMonthList()
	{
		// Daily values serve both week and month charts.
		return SensorHistoryValuesManager.getInstance().getDailyListForDeviceNoCumulate(mSensor.getDeviceUrl(),
		        mHistoryDevice.getStateName());
	}

	public List<DeviceStateHistoryValue> getYearList()
	{
		return SensorHistoryValuesManager.getInstance().getMonthlyListForDeviceNoCumulate(mSensor.getDeviceUrl(),
		        mHistoryDevice.getStateName());
	}

	public String getMarkerTextForDay()
	{
		// Marker caption for day charts; weeks, months and years use the aggregated caption below.
		return Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_consumption_instantvalue);
	}

	public String getMarkerTextForWeekMonthYear()
	{
		return Connexoon.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_consumption_aggregatedvalue);
	}

	/**
	 * Does nothing here; subclasses may release their own state.
	 */
	public void clear()
	{

	}

	public void initMarkerView(LineChart mLineChart, TGraphRequest mActiveRequest, String unit)
	{
		// Charts without a marker are left alone.
		MarkerView mv = mLineChart.getMarkerView();
		if (mv == null)
		{
			return;
		}

		initMarker(mv, mActiveRequest, unit);

	}

	public void initMarkerView(BarChart mBarChart, TGraphRequest mActiveRequest, String unit)
	{

		MarkerView mv = mBarChart.getMarkerView();
		if (mv == null)
		{
			return;
		}

		initMarker(mv, mActiveRequest, unit);

	}

	protected void initMarker(MarkerView mv, TGraphRequest mActiveRequest, String unit)
	{
		// The cast holds for markers installed by initChart.
		MyMarkerView m = (MyMarkerView) mv;
		// MarkerView Text
		TGraphRequest.GraphRequestedType lType = mActiveRequest.getRequestType();
		switch (lType)
		{

			case TypeWeek:
			case TypeMonth:
			case TypeYear:

				m.setTextAndUnit(getMarkerTextForWeekMonthYear(), unit, mActiveRequest);
				m.setColor(mTDevice.getRessourceColorId());
				break;
			case TypeDay:
				m.setTextAndUnit(getMarkerTextForDay(), unit, mActiveRequest);
				m.setColor(mTDevice.getRessourceColorId());
				break;

			// Other request types leave the marker text and color unchanged.
			default:
				break;
		}

	}
}
