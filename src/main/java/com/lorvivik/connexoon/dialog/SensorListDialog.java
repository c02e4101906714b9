/*
 * onCreate finds the device by URL and shows its label. Only when the device is both a Sensor and
 * an ISensorWithStates does it register this dialog for request results and ask
 * SensorHistoryValuesManager for seven days of that state's history. refresh builds a new
 * SensorDataAdapter from the manager's hourly list and shows the empty text when there are no
 * rows. Every completed request, whatever its path, posts a refresh. onStop unregisters the
 * dialog, so no more refreshes are posted after that.
 */
package com.lorvivik.connexoon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.requests.EPRequestManager;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.SensorDataAdapter;
import com.lorvivik.connexoon.device.interfaces.ISensorWithStates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The state history of a sensor that has no graph (e.g. a contact sensor): one row per value of
 * the last seven days, asked of the server when the dialog opens and shown again when an answer
 * arrives. The sensor must implement ISensorWithStates, as SensorDataAdapter needs.
 */
public class SensorListDialog extends Dialog implements View.OnClickListener, EPRequestManager.EPRequestManagerListener {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final long HISTORY_PERIOD = 7L * 24 * 60 * 60 * 1000;

    private String deviceUrl;
    /**
     * sensor and stateName stay null when the device is missing or lacks either interface; refresh
     * then shows an empty list.
     */
    private Sensor sensor;
    private String stateName;

    private ListView mList;
    private TextView mEmpty;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SensorListDialog(Context context, String deviceUrl) {
        super(context);
        this.deviceUrl = deviceUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sensor_list);

        TextView title = (TextView) findViewById(R.id.title);
        mList = (ListView) findViewById(R.id.list);
        mEmpty = (TextView) findViewById(R.id.text);
        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(this);

        Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        if (device != null) {
            title.setText(device.getLabel());
        }
        // instanceof is false for null, so a missing device also skips the request.
        if (device instanceof Sensor && device instanceof ISensorWithStates) {
            sensor = (Sensor) device;
            stateName = ((ISensorWithStates) device).getStateName();

            // Registered before the request starts, so an early answer is not missed.
            EPRequestManager.getInstance().registerListener(this);
            long to = System.currentTimeMillis();
            // Asks for the window from now minus seven days up to now, in milliseconds.
            SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, to - HISTORY_PERIOD, to, stateName);
        }
        // Runs at once, so values the manager already holds show before any answer arrives.
        refresh();
    }

    private void refresh() {
        List<DeviceStateHistoryValue> values = new ArrayList<DeviceStateHistoryValue>();
        if (sensor != null) {
            values.addAll(SensorHistoryValuesManager.getInstance().getHourlyListForDevice(deviceUrl, stateName));
        }
        // A new adapter replaces the old rows each time; sensor is null here only when the list is
        // empty.
        mList.setAdapter(new SensorDataAdapter(values, sensor));
        mEmpty.setVisibility(values.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onCreate, so the manager stops calling this dialog once
        // it has stopped.
        EPRequestManager.getInstance().unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onRequestStarted(int requestId, String path) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String path, Map<String, String> headers) {
        // Posted, so the history manager has stored the answer before the list reads it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the refresh when the post runs after the dialog has been dismissed.
                if (isShowing()) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onRequestError(EposError.Network eposError) {
    }
}
