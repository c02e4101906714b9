/*
 * Renders the popup shown over a highlighted chart point: a date label built from the
 * TGraphRequest period and the entry's x index, then the value and unit. setTextAndUnit must run
 * before the marker is refreshed or positioned, because refreshContent, getModulatedTextForRequest
 * and getXOffset all switch on the stored request. refreshContent picks the value text by unit:
 * energy is rescaled, lux is looked up in the static backup list of LuminanceSensorDelegate, and
 * other units are formatted as given.
 */
package com.lorvivik.connexoon.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.graph.delegate.LuminanceSensorDelegate;
import com.lorvivik.connexoon.utils.SortUtils;

import java.util.Calendar;
import java.util.Collections;

public class MyMarkerView extends MarkerView {

	/**
	 * Twelve short month names indexed like Calendar.MONTH, so index 0 is the first month.
	 */
	public String[] mMonths;
	protected String[] mWeek;
	private TextView tvContent;
	private String text = "";
	private String unit = "";
	private float density = 1.0f;
	/**
	 * Horizontal margin in dp; draw multiplies it by density, so on a density 2 screen the marker
	 * sits 120 px from the left.
	 */
	private static final float OFFSET = 60.0f;
	private int textColor = R.color.white;
	private TGraphRequest request;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);

		// Labels are read through the application-wide Connexoon.CONTEXT, not the context passed
		// in.
		mMonths = new String[] { Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_0), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_1), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_2), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_3), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_4), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_5), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_6), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_7), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_8), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_9), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_10), Connexoon.CONTEXT.getString(R.string.core_common_js_date_month_short_11) };
		mWeek = new String[] { Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_0), Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_1), Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_2), Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_3), Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_4), Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_5), Connexoon.CONTEXT.getString(R.string.core_common_js_date_weekday_short_6) };

		tvContent = (TextView) findViewById(R.id.tvContent);
		density = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;
	}

	/**
	 * text is a template whose "${when}" placeholder receives the date label.
	 */
	public void setTextAndUnit(String text, String unit, TGraphRequest request) {
		this.text = text;
		this.unit = unit;
		this.request = request;
	}

	public void setColor(int resourceId) {
		this.textColor = Connexoon.CONTEXT.getResources().getColor(resourceId);
	}

	// runs every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {

		String value = getModulatedTextForRequest(e.getXIndex());

		Spanned htmlText = null;

		if (e instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) e;

			htmlText = Html.fromHtml(value + " : " + Utils.formatNumber(ce.getHigh(), 0, true) + " " + unit);
		} else {
			String number = Utils.formatNumber(e.getVal(), 0, false);
			// Energy is rescaled from the raw entry value, not from the current unit. The unit
			// field is overwritten and kept for the next refresh, which still enters this branch
			// because all three names match. Example: 2,500,000 gives 2.5, rounded to "3 MWh";
			// 1,500 gives "2 KWh"; 800 stays "800 wh".
			if (unit.equals("wh") || unit.equals("KWh") || unit.equals("MWh")) {
				if (e.getVal() / 1E06F >= 1) {
					number = Math.round(e.getVal() / 1E06F) + "";
					unit = "MWh";
				} else if (e.getVal() / 1000.0F >= 1) {
					number = Math.round(e.getVal() / 1000.0F) + "";
					unit = "KWh";
				} else {
					unit = "wh";
				}
			} else if (unit.equals("m\u00b3")) {
				// cubic meters are shown as formatted
			} else if (unit.contains("lux")) {
				int xIndex = e.getXIndex();
				// If the list is null or no reading matches, the number keeps the formatted entry
				// value.
				if (LuminanceSensorDelegate.mBackUpList != null) {
					// The shared static list is sorted in place, and the first reading in that
					// order that matches the x index supplies the value.
					Collections.sort(LuminanceSensorDelegate.mBackUpList, new SortUtils.SortByDeviceStateHistoryValueByDate());

					Calendar cal = Calendar.getInstance();
					switch (request.getRequestType()) {
					case TypeDay:
						for (DeviceStateHistoryValue d : LuminanceSensorDelegate.mBackUpList) {
							cal.clear();
							cal.setTimeInMillis(d.getWhen());
							// Day view: the x index is an hour of day, so index 14 matches the
							// first reading taken during hour 14.
							if (cal.get(Calendar.HOUR_OF_DAY) == xIndex) {
								number = d.getValue() + "";
								break;
							}
						}
						break;

					case TypeMonth:
					case TypeWeek:
						for (DeviceStateHistoryValue d : LuminanceSensorDelegate.mBackUpList) {
							cal.clear();
							cal.setTimeInMillis(d.getWhen());

							Calendar calW = Calendar.getInstance();
							calW.setTimeInMillis(request.getFromCalendar());
							// Week and month views: the x index counts days after the request
							// start, and only the day of month is compared. For example, 3 days
							// after the 30th of a 31-day month matches readings on day 2.
							calW.add(Calendar.DAY_OF_MONTH, xIndex);

							if (cal.get(Calendar.DAY_OF_MONTH) == calW.get(Calendar.DAY_OF_MONTH)) {
								number = d.getValue() + "";
								break;
							}
						}
						break;

					case TypeYear:
						for (DeviceStateHistoryValue d : LuminanceSensorDelegate.mBackUpList) {
							cal.clear();
							cal.setTimeInMillis(d.getWhen());

							Calendar calM = Calendar.getInstance();
							calM.setTimeInMillis(request.getFromCalendar());
							// Year view: the x index counts months after the start, and only the
							// month is compared.
							calM.add(Calendar.MONTH, xIndex);

							if (cal.get(Calendar.MONTH) == calM.get(Calendar.MONTH)) {
								number = d.getValue() + "";
								break;
							}
						}
						break;
					default:
						break;
					}
				}
			}
			htmlText = Html.fromHtml(value + " : " + number + " " + unit);
		}
		// set the entry-value as the displayed text

		tvContent.setTextColor(textColor);
		tvContent.setText(htmlText);
	}

	/**
	 * Builds the date label for x index i, wraps it in a grey font tag for Html.fromHtml, and puts
	 * it in place of "${when}" in text. If text has no placeholder, the label does not appear, and
	 * an unhandled type gives an empty label.
	 */
	private String getModulatedTextForRequest(int i) {

		String res = "";
		long from = request.getFromCalendar();

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);

		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);

		switch (request.getRequestType()) {
		case TypeDay:
			res = i + ":" + "00";
			break;
		case TypeWeek:

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(request.getFromCalendar());
			cal.add(Calendar.DAY_OF_MONTH, i);

			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month2 = cal.get(Calendar.MONTH);

			res = day + " " + mMonths[month2];
			break;
		case TypeMonth:

			// Index 0 reads as day 1 of the start month.
			res = (i + 1) + " " + mMonths[month];
			break;
		case TypeYear:

			// i is used directly as a month index, so it must be between 0 and 11.
			res = mMonths[i] + " " + year;
			break;

		default:
			break;
		}

		String color = "grey";
		res = "<font color='" + color + "'>" + res + "</font>";
		res = this.text.replace("${when}", res);

		return res;
	}

	 @Override 
	 public void draw(Canvas canvas, float posx, float pos1){
		 // posx is ignored, and the horizontal position is always MARGIN.
		 float MARGIN = density * OFFSET; 
		 // getYOffset returns minus the view height, so the marker's bottom edge rests at the
		 // point's y.
		 float converted = pos1 + getYOffset(0);
		 canvas.translate(MARGIN, converted); // set the position
		 draw(canvas); // execute drawing on the canvas 
		 canvas.translate(-MARGIN, -converted);
		 // reverse translation 
	 }

    @Override
    public int getXOffset(float xpos) {
        // Every type yields 0, but the request must already be set, because the switch reads it.
        switch (request.getRequestType()) {
            case TypeDay:
                return 0;
            case TypeWeek:
            default:
                return 0;
        }
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
