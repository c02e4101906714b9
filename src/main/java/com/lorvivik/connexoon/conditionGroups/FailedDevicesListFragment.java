/*
 * Lists the devices behind a given set of device URLs and opens a detail view for the one the user
 * taps. The constructor resolves the URLs to devices once through DeviceManager. onActivityCreated
 * hands that list to a FailedDeviceAdapter and registers for DeviceManager events, and
 * onDestroyView unregisters. Device events and onSave post an adapter refresh through a Handler.
 * Tapping a row sends sensors to a graph activity or a sensor list dialog, and sends other devices
 * to a detail dialog.
 */
package com.lorvivik.connexoon.conditionGroups;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.activities.ConnexoonLandscapeActivity;
import com.lorvivik.connexoon.adapters.FailedDeviceAdapter;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.DeviceDetailDialogFragment;
import com.lorvivik.connexoon.fragments.SensorListDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FailedDevicesListFragment extends ConnexoonFragment
        implements AdapterView.OnItemClickListener, DeviceManagerListener,
        DeviceDetailDialog.DeviceDialogDissmissListener {

    private List<Device> mDevices = null;
    private List<String> mDeviceUrls = null;
    private FailedDeviceAdapter mAdapter;
    private ListView mList;
    /**
     * Created when the fragment is constructed, so posted refreshes run on the thread whose looper
     * was current at that moment.
     */
    private Handler mHandler = new Handler();

    /**
     * default constructor
     */
    public FailedDevicesListFragment() {
    }

    /**
     * Constructor
     *
     * @param urls - list of deviceUrls to display
     */
    public FailedDevicesListFragment(List<String> urls) {
        super();
        // A null or empty list leaves both lists null, and the adapter is then built with null.
        if (urls == null || urls.size() == 0) {
            return;
        }
        mDevices = new ArrayList<>(urls.size());
        mDeviceUrls = new ArrayList<>(urls.size());
        for (String url : urls) {
            // Every URL is kept, including null or empty ones, but only non-empty URLs that
            // DeviceManager resolves add a device, so the two lists can differ in length. For
            // example, three URLs with one empty and one unknown give three URLs and one device.
            mDeviceUrls.add(url);
            if (url == null || TextUtils.isEmpty(url))
                continue;
            Device dev = DeviceManager.getInstance().getDeviceByUrl(url);
            if (dev != null)
                mDevices.add(dev);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_failedevices,
                container, false);
        mList = (ListView) v.findViewById(R.id.list_faileddevices);
        final View back = v.findViewById(R.id.imgbtn_back);
        back.setOnClickListener(mBackClickListener);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new FailedDeviceAdapter(mDevices);
        mList.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroyView, so events stop once the view is gone
        // even while the fragment itself remains.
        DeviceManager.getInstance().registerListener(this);
        mList.setOnItemClickListener(this);
    }

    /**
     * Listener callbacks call this instead of the adapter directly, so notifyDataSetChanged runs
     * on the handler's thread.
     */
    private void notifyAdapter() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Device device = mAdapter.getItem(position);
        if (device == null) {
            return;
        }
        openDeviceDetailView(device);
    }

    protected void openGraphActivity(Device device) {
        Bundle b = new Bundle();
        // The activity receives only the device URL, under the deviceUrl extra.
        b.putString("deviceUrl", device.getDeviceUrl());
        Intent intent = new Intent(getActivity(), ConnexoonLandscapeActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onDeviceEvent(List<String> deviceUrls) {
        notifyAdapter();
    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {
        notifyAdapter();
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        notifyAdapter();
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
        notifyAdapter();
    }

    /**
     * Attribute, state and exit events leave the list untouched. Only the device events above and
     * onSave refresh it.
     */
    @Override
    public void onDeviceAttributeChanged(String deviceUrl,
                                         List<DeviceAttribute> listAttributes) {
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl,
                                     List<DeviceState> listStates) {
    }

    @Override
    public void onExit(String resaon) {
    }

    @Override
    public void onSave(String deviceUrl, Action action) {
        notifyAdapter();
    }

    @Override
    public void onDestroy() {
        // The lists are only filled in the constructor, so they are kept while the view is
        // rebuilt and dropped when the fragment itself is destroyed.
        mDevices = null;
        mDeviceUrls = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    /**
     * method to open devie detail view
     *
     * @param device - target device
     */
    private void openDeviceDetailView(Device device) {
        // Nothing opens while ConnexoonDialogFragment.IS_SHOWING is set.
        if (ConnexoonDialogFragment.IS_SHOWING) {
            return;
        }
        if (device == null) {
            return;
        }

        // Sensors of the graph type open the landscape graph activity and other sensors open a
        // sensor list dialog. Any other device opens the detail dialog, with this fragment passed
        // in as a listener.
        if (DeviceHelper.checkIfSensor(device)) {
            if (DeviceHelper.checkIfTypeGraph(device)) {
                openGraphActivity(device);
            } else {
                new SensorListDialogFragment(device.getDeviceUrl()).show(
                        getSupport(), SensorListDialogFragment.TAG);
            }
        } else {
            new DeviceDetailDialogFragment(device.getDeviceUrl(), this,
                    true).show(getSupport(), DeviceDetailDialogFragment.TAG);
        }
    }

}
