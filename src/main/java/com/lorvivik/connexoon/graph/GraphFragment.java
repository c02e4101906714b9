/*
 * Shows a sensor's history for one period at a time and redraws it as server answers arrive.
 * onActivityCreated finds the sensor, hands it to its delegate and registers for request events
 * before the first select, so the first answer is not missed. select works out the period, asks
 * the history manager for it and draws at once with whatever the delegate already holds; refresh
 * then runs again after every completed request. mActiveRequest is the shared state that decides
 * which delegate list is read and which chart is visible.
 */
package com.lorvivik.connexoon.graph;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.requests.EPRequestManager;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.interfaces.IHistoryValue;
import com.lorvivik.connexoon.graph.delegate.GraphDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The landscape history graph of the sensor named by the "deviceUrl" argument: a line chart for
 * the day, bars for the week, month and year. The device's own GraphDelegate shapes the charts.
 * The values are asked of the server for the chosen period and drawn again when an answer comes.
 */
public class GraphFragment extends Fragment implements View.OnClickListener, EPRequestManager.EPRequestManagerListener {

    /**
     * mSensor, mHistoryDevice and mDelegate stay null when the device cannot be graphed; onClick
     * and refresh test mDelegate for that case.
     */
    private Sensor mSensor;
    private IHistoryValue mHistoryDevice;
    private GraphDelegate mDelegate;
    /**
     * The period chosen last; refresh always draws this one, whichever request's answer triggered
     * the redraw.
     */
    private TGraphRequest mActiveRequest;

    private TextView mTitle;
    private TextView mLastMeasure;
    private LineChart mLineChart;
    private BarChart mBarChart;
    /**
     * Bound to the main looper, so posted work runs on the thread that may touch the views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        mTitle = (TextView) view.findViewById(R.id.title);
        mLastMeasure = (TextView) view.findViewById(R.id.text);
        mLineChart = (LineChart) view.findViewById(R.id.line_chart);
        mBarChart = (BarChart) view.findViewById(R.id.bar_chart);
        view.findViewById(R.id.imgbtn_back).setOnClickListener(this);
        view.findViewById(R.id.graph_day).setOnClickListener(this);
        view.findViewById(R.id.graph_week).setOnClickListener(this);
        view.findViewById(R.id.graph_month).setOnClickListener(this);
        view.findViewById(R.id.graph_year).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String deviceUrl = getArguments() != null ? getArguments().getString("deviceUrl") : null;
        Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        // Only a sensor with a history can be graphed; anything else closes the screen.
        if (!(device instanceof Sensor) || !(device instanceof IHistoryValue)) {
            getActivity().finish();
            return;
        }
        mSensor = (Sensor) device;
        mHistoryDevice = (IHistoryValue) device;
        mDelegate = mHistoryDevice.getGraphDelegate();
        // Both charts are prepared once here; refresh later only swaps their visibility and data.
        mDelegate.setDevice(mSensor);
        mDelegate.initChart(mLineChart);
        mDelegate.initChart(mBarChart);
        mTitle.setText(mSensor.getLabel());

        EPRequestManager.getInstance().registerListener(this);
        // Sensors without a day button open on the week.
        select(mDelegate.isDayButtonPresent() ? TGraphRequest.GraphRequestedType.TypeDay : TGraphRequest.GraphRequestedType.TypeWeek);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onActivityCreated.
        EPRequestManager.getInstance().unregisterListener(this);
        // mDelegate is null when the screen closed early for a device that cannot be graphed.
        if (mDelegate != null) {
            mDelegate.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgbtn_back) {
            getActivity().finish();
        } else if (mDelegate == null) {
            return;
        } else if (id == R.id.graph_day) {
            select(TGraphRequest.GraphRequestedType.TypeDay);
        } else if (id == R.id.graph_week) {
            select(TGraphRequest.GraphRequestedType.TypeWeek);
        } else if (id == R.id.graph_month) {
            select(TGraphRequest.GraphRequestedType.TypeMonth);
        } else if (id == R.id.graph_year) {
            select(TGraphRequest.GraphRequestedType.TypeYear);
        }
    }

    /**
     * The period runs from midnight of its first day to now: today, the last seven days, this
     * month or this year.
     */
    private void select(TGraphRequest.GraphRequestedType type) {
        // Example: at 14:05 on any day, the day period starts at 00:00 today, the week at 00:00
        // six days earlier (seven days counting today), and the month and the year at 00:00 on
        // their first day.
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        switch (type) {
            case TypeWeek:
                from.add(Calendar.DATE, -6);
                break;
            case TypeMonth:
                from.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case TypeYear:
                from.set(Calendar.DAY_OF_YEAR, 1);
                break;
            default:
                break;
        }
        long to = System.currentTimeMillis();
        mActiveRequest = new TGraphRequest(type, from.getTimeInMillis(), to);

        String deviceUrl = mSensor.getDeviceUrl();
        String stateName = mHistoryDevice.getStateName();
        SensorHistoryValuesManager manager = SensorHistoryValuesManager.getInstance();
        // The day asks for the raw readings, the year for monthly values, and the week and month
        // for daily values, matching the delegate lists refresh reads.
        switch (type) {
            case TypeDay:
                manager.startGetHistoryValues(deviceUrl, from.getTimeInMillis(), to, stateName);
                break;
            case TypeYear:
                manager.startGetMonthlyHistoryValues(deviceUrl, from.getTimeInMillis(), to, stateName);
                break;
            default:
                manager.startGetDailyHistoryValues(deviceUrl, from.getTimeInMillis(), to, stateName);
                break;
        }
        // Draws at once from what the delegate already holds; the new values appear when
        // onRequestComplete calls refresh again.
        refresh();
    }

    private void refresh() {
        // Nothing to draw before select has run or when the screen has no sensor.
        if (mActiveRequest == null || mDelegate == null) {
            return;
        }
        List<DeviceStateHistoryValue> list;
        switch (mActiveRequest.getRequestType()) {
            case TypeDay:
                list = mDelegate.getDayList();
                break;
            case TypeYear:
                list = mDelegate.getYearList();
                break;
            default:
                list = mDelegate.getWeekAndMonthList();
                break;
        }
        // The delegate sorts and rewrites the lists it is given, so it gets a copy.
        list = list == null ? new ArrayList<DeviceStateHistoryValue>() : new ArrayList<DeviceStateHistoryValue>(list);

        String unit = mDelegate.getLastMeasureUnit(list);
        // Only the day is a line chart; every other period is drawn as bars, and the other chart
        // is hidden.
        if (mActiveRequest.getRequestType() == TGraphRequest.GraphRequestedType.TypeDay) {
            mBarChart.setVisibility(View.GONE);
            mLineChart.setVisibility(View.VISIBLE);
            // Each chart builder gets its own further copy, so what it does to its list does not
            // reach the list read below for the last value.
            mLineChart.setData(mDelegate.getLineDay(new ArrayList<DeviceStateHistoryValue>(list), mActiveRequest, mLineChart));
            mDelegate.initMarkerView(mLineChart, mActiveRequest, unit);
            mLineChart.invalidate();
        } else {
            mLineChart.setVisibility(View.GONE);
            mBarChart.setVisibility(View.VISIBLE);
            BarData data = mDelegate.getBarDay(new ArrayList<DeviceStateHistoryValue>(list), mActiveRequest, mBarChart);
            mBarChart.setData(data);
            mDelegate.initMarkerView(mBarChart, mActiveRequest, unit);
            mBarChart.invalidate();
        }

        float[] last = mDelegate.getLastMeasuredValue(list);
        // The value is a float joined into the text, so a reading of 20 shows as 20.0.
        mLastMeasure.setText(mDelegate.getFirstLabel() + " " + last[0] + " " + unit);
    }

    @Override
    public void onRequestStarted(int requestId, String path) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String path, Map<String, String> headers) {
        // Posted, so the history manager has stored the answer before the charts read it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have left its activity before the post runs; its views are then
                // left alone.
                if (isAdded()) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onRequestError(EposError.Network eposError) {
    }
}
