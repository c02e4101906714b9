/*
 * Lists smart automations (if-then triggers) in a sticky-header list, where the adapter asks this
 * fragment, as its delegate, which devices belong to the list through isInstance and
 * getAssociatedDevices. Tapping an item that has no trigger starts the add flow, but only if
 * isLegalCount allows another trigger for that device. Activation changes and deletions show a
 * progress dialog, set isRequested, register for gateway events and then call the trigger manager.
 * A gateway event dismisses the dialog, and a trigger event then refreshes the adapter through
 * refreshAdapter, which acts only while a request is pending. The side menu stays locked from
 * onActivityCreated until onDestroy.
 */
package com.lorvivik.connexoon.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.SmartAutomationListAdapter;
import com.lorvivik.connexoon.models.SmartAutomationItem;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ConnexoonSmartAutomationListFragment extends ConnexoonFragment implements AdapterView.OnItemClickListener, SmartAutomationListAdapter.SmartAutomationDelegate
        , SetupTriggerListener, GatewayManagerListener {
    private static final String TAG = "ConnexoonSmartAutomationListFragment";
    private SmartAutomationListAdapter mAdapter;

    private StickyListHeadersListView stickyList;

    private Dialog progressDialog;

    /**
     * Set by activation and delete requests and cleared by refreshAdapter, so trigger events this
     * screen did not cause do not refresh the list.
     */
    private boolean isRequested = false;

    /**
     * Used by refreshAdapter to post the dialog dismissal and adapter refresh.
     */
    private Handler mHandler = new Handler();

    private TextView mTitle;
    private RelativeLayout mTitleLayout;

    /**
     * An empty default keeps setText from receiving null when the no-argument constructor is used.
     */
    private String title = "";

    public ConnexoonSmartAutomationListFragment() {
    }

    public ConnexoonSmartAutomationListFragment(String title) {
        this.title = title;
    }

    public ConnexoonSmartAutomationListFragment(int title) {
        // Resolves the string resource through the application context at construction time,
        // before any view exists.
        this.title = Connexoon.CONTEXT.getString(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_smart_automation, container, false);
        stickyList = (StickyListHeadersListView) v.findViewById(R.id.list);
        mTitleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);
        mTitle = (TextView) v.findViewById(R.id.title);

        View navBack = v.findViewById(R.id.imgbtn_back);
        navBack.setOnClickListener(mBackClickListener);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unlockMenu in onDestroy rather than onDestroyView.
        lockMenu();

        mTitleLayout.setBackgroundColor(Connexoon.APP_COLOR);

        mAdapter = new SmartAutomationListAdapter(this);
        stickyList.setOnItemClickListener(this);
        stickyList.setAdapter(mAdapter);

        mTitle.setText(title);
        // Only the trigger listener is registered here; the gateway listener is added when a
        // request starts, and both are removed in onDestroyView.
        SetupTriggerManager.getInstance().registerListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only if a request was still pending.
        refreshAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GatewayManager.getInstance().unregisterListener(this);
        SetupTriggerManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        unlockMenu();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        final SmartAutomationItem item = mAdapter.getItem(position);
        if (item == null) return;
        // Only items without a trigger react here; items with a trigger are handled through the
        // adapter's edit, delete and activation callbacks.
        if (item.getTrigger() == null) {
            Device device = DeviceManager.getInstance().getDeviceByUrl(item.getDeviceUrl());
            // Despite the name, this returns the triggers with effects whose condition device is
            // this item's device.
            List<SetupTrigger> list = getAllAutomationsDevicesExcept(item.getDeviceUrl());

            // A device for which isLegalCount returns false, for example one that already has four
            // counted contact triggers, gets the limit dialog instead of the add flow.
            if (isLegalCount(device, list)) onAddClicked(device);
            else {
                showLimitReachedDialog();
            }
        }
    }

    private void showLimitReachedDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_onebutton);
        TextView txtDialog = (TextView) dialog.findViewById(R.id.txt_dialog_device);
        Button btn = (Button) dialog.findViewById(R.id.button_register);
        txtDialog.setText(R.string.connexoon_trigger_protection_alert_limit);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivationClick(int index, SmartAutomationItem item, boolean isChecked) {
        SetupTrigger.TriggerMode mode =
                (isChecked ? SetupTrigger.TriggerMode.active : SetupTrigger.TriggerMode.inactive);
        progressDialog = showProgress(getActivity());
        progressDialog.show();

        // Marks the request as pending so the next trigger event refreshes the adapter and clears
        // this flag.
        isRequested = true;
        // Lets onGatewayEvent or onGatewaySyncFailedEvent dismiss the progress dialog once the
        // gateway answers.
        GatewayManager.getInstance().registerListener(this);

        SetupTriggerManager.getInstance().setIfThenTriggerActivationMode(item.getTrigger(),
                mode);
    }

    @Override
    public void onEditClick(int index, SmartAutomationItem item) {
        onEditClicked(index, item);
    }

    @Override
    public void onDeleteClick(int index, final SmartAutomationItem item) {
        onDeleteClicked(index, item);
    }

    @Override
    public boolean isInstance(Device device) {
        return isInstanceOf(device);
    }

    /**
     * Empty hook; subclasses supply edit, add and delete-item behaviour.
     */
    protected void onEditClicked(int index, SmartAutomationItem item) {
    }

    protected void onAddClicked(Device device) {
    }

    protected void onDeleteClicked(int position, final SmartAutomationItem item) {
        String deviceUrl = item.getDeviceUrl();
        // Items without a device url return before any dialog is built.
        if (deviceUrl == null) return;

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);

        TextView txtDialog = (TextView) dialog.findViewById(R.id.txt_dia);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);

        // Replaces the ${type} placeholder with the trigger label in double quotes; for example,
        // the label Morning gives "Morning". The item must have a trigger at this point.
        txtDialog.setText(getStringFromRes(R.string.config_protocol_io_workflow_js_delete_confirm_connexoon).replace("${type}", "\"" + item.getTrigger().getLabel() + "\""));
        btnNo.setText(getString(R.string.config_common_js_no));
        btnYes.setText(getString(R.string.config_common_js_yes));

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog closes before the progress dialog opens, so only one
                // dialog is on screen at a time.
                dialog.dismiss();
                isRequested = true;
                progressDialog = showProgress(getActivity());
                progressDialog.show();

                GatewayManager.getInstance().registerListener(ConnexoonSmartAutomationListFragment.this);
                // Same pending-request sequence as onActivationClick, ending in a delete instead
                // of a mode change.
                SetupTriggerManager.getInstance().deleteSetupTrigger(item.getTrigger());
            }
        });
        dialog.show();
    }

    /**
     * The base class accepts no device, so getAssociatedDevices returns an empty list unless a
     * subclass overrides this.
     */
    protected boolean isInstanceOf(Device device) {
        return false;
    }

    /**
     * The work is posted to mHandler, so the dismissal and adapter notification run through that
     * handler rather than inside the listener call.
     */
    private void refreshAdapter() {
        if (isRequested) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) progressDialog.dismiss();
                    mAdapter.notifyDataSetChanged();
                    isRequested = false;
                }
            });// end mHandler
        }
    }


    /**
     * <p>
     * Return all devices accepted by {@link #isInstance(Device)}
     * </p>
     *
     * @return the list
     */
    @Override
    public List<Device> getAssociatedDevices() {
        List<Device> list = DeviceManager.getInstance().getDevices();
        // Passes a null device list through as null rather than an empty list.
        if (list == null) return null;

        List<Device> devices = new ArrayList<Device>();
        for (Device device : list) {
            if (isInstance(device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    @Override
    public void onGatewayEvent() {
        Log.d(TAG, "Gateway event");
        // Only dismisses the progress dialog; the list itself refreshes on the trigger event.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onGatewaySyncFailedEvent() {
        Log.d(TAG, "Gateway event failed");
        if (progressDialog != null) progressDialog.dismiss();
        // Uses the application context, so the toast still shows if the fragment has lost its
        // activity.
        Toast.makeText(Connexoon.CONTEXT, R.string.core_errors_js_gatewaysyncfailed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSetupTriggerCreatedEvent() {
    }

    @Override
    public void onSetupTriggerUpdatedEvent() {
    }

    @Override
    public void onSetupTriggerDeletedEvent() {
    }

    @Override
    public void onSetupTriggerEvent() {
        // This has an effect only while a request from this screen is pending.
        refreshAdapter();
    }

    /**
     * Get the triggers with effects whose condition device is the given one (any known device when the url is empty)
     *
     * @param urlDevice the device url to match
     * @return the matching triggers, or null when there are no triggers
     */
    private List<SetupTrigger> getAllAutomationsDevicesExcept(String urlDevice) {
        // Returns null rather than an empty list when the manager has no triggers.
        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if (triggers == null) return null;
        List<SetupTrigger> list = new ArrayList<SetupTrigger>();
        list.clear();

        for (SetupTrigger trigger : triggers) {

            StaticDeviceStateCondition condition = trigger.getConditionBlock();
            if (condition == null) continue;
            String deviceUrl = condition.getDeviceUrl();

            if (StringUtils.isEmpty(deviceUrl)) continue;
            // Url matching ignores case; for example, a condition url differing from the given one
            // only in letter case still matches, and an empty given url matches every trigger
            // whose condition device is known.
            if (!StringUtils.isEmpty(urlDevice) && !urlDevice.equalsIgnoreCase(deviceUrl))
                continue;

            Device tmpDevice = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
            if (tmpDevice == null) continue;

            // Triggers with a null or empty effect list are left out.
            if (trigger.getEffects() != null && trigger.getEffects().size() > 0) list.add(trigger);
        }

        return list;
    }

    public boolean isLegalCount(Device device, List<SetupTrigger> list) {

        // A null device is always refused, and a null list is always accepted, before the global
        // cap is checked.
        if (device == null) return false;

        if (list == null) return true;

        //Gateway maximum number of triggers
        List<SetupTrigger> allTriggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        // With 40 or more if-then triggers on the gateway, any new one is refused whatever its
        // sensor type.
        if (allTriggers != null && allTriggers.size() >= 40) return false;

        String appTag = Connexoon.getApplicationTagForTrigger();

        int nbContact = 0;
        int nbLuminance = 0;
        int nbTemperature = 0;
        // Counts only triggers whose metadata matches the application tag, ignoring case, and
        // whose condition device resolves, grouped by sensor type; a device matching several types
        // counts only for the first matching check.
        for (SetupTrigger trigger : list) {
            String tmpTag = trigger.getMetaData();
            if (StringUtils.isEmpty(tmpTag)) continue;
            if (!tmpTag.equalsIgnoreCase(appTag)) continue;

            if (trigger.getConditionBlock() == null) continue;
            String url = trigger.getConditionBlock().getDeviceUrl();
            Device tmpDevice = DeviceManager.getInstance().getDeviceByUrl(url);

            if (tmpDevice == null) continue;

            if (tmpDevice instanceof ContactSensor) nbContact++;
            else if (tmpDevice instanceof LuminanceSensor) nbLuminance++;
            else if (tmpDevice instanceof TemperatureSensor) nbTemperature++;
        }

        // A new trigger is allowed while fewer than 4 of that type are counted: 3 contact triggers
        // allow a contact sensor, 4 refuse it, and a device of none of the three types is refused.
        if (device instanceof ContactSensor) return nbContact < 4;
        if (device instanceof LuminanceSensor) return nbLuminance < 4;
        return (device instanceof TemperatureSensor) && (nbTemperature < 4);
    }
}
