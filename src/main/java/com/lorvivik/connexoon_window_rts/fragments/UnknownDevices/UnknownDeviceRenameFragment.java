/*
 * Lets the user confirm an RTS device's type, rename it, and wait for the result before going
 * back. Pressing save first stores the chosen subtype as device metadata. It then registers this
 * fragment as a device listener, shows a progress dialog and asks the RTS configurator to update
 * the device with the chosen type. The first onDeviceCreated or onDeviceUpdated callback applies
 * the typed label, sets mRequestSent so later callbacks do nothing, closes the dialog and returns
 * to the "unknownDevice" back-stack entry. The device, type and subtype survive screen recreation
 * through the saved state; the device itself is looked up again by its URL.
 */
package com.lorvivik.connexoon_window_rts.fragments.UnknownDevices;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.drarefen.epos.configurator.RTGenericConfigurator;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.JSONUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.settings.rename.DeviceRenamHelper;
import com.lorvivik.connexoon.fragments.settings.rename.RenameAlternative;
import com.lorvivik.connexoon_window_rts.R;

import java.util.List;

public class UnknownDeviceRenameFragment extends ConnexoonFragment implements View.OnClickListener, DeviceManagerListener, RTConfiguratorListener {

    private Button mButBack;
    private Button mButSave;
    private EditText mEditText;
    /**
     * Set by the constructor or by onCreate on restore; save does nothing while it is null.
     */
    private Device mDevice = null;
    private RTSDeviceType mType = null;
    private String mSubType;

    private Handler mHandler = new Handler();

    /**
     * Used when the system recreates the fragment; the fields are then filled from the saved state
     * in onCreate.
     */
    public UnknownDeviceRenameFragment() {
        super();
    }

    /**
     * Arguments are kept in fields, and in the saved state when the system recreates the screen.
     */
    public UnknownDeviceRenameFragment(Device device, RTSDeviceType type, String subtype) {
        mDevice = device;
        mType = type;
        mSubType = subtype;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the device URL is saved, so the device is fetched again from DeviceManager's
        // unknown devices instead of being restored directly.
        if (savedInstanceState != null && savedInstanceState.containsKey("rename_device_url")) {
            mDevice = DeviceManager.getInstance().getUnknownDeviceByUrl(savedInstanceState.getString("rename_device_url"));
            mType = (RTSDeviceType) savedInstanceState.getSerializable("rename_type");
            mSubType = savedInstanceState.getString("rename_subtype");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Requires mDevice to be set, since its URL is read here.
        outState.putString("rename_device_url", mDevice.getDeviceUrl());
        outState.putSerializable("rename_type", mType);
        outState.putString("rename_subtype", mSubType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unknown_device_rename, container, false);

        mButSave = (Button) view.findViewById(R.id.save);
        mButBack = (Button) view.findViewById(R.id.back);
        mEditText = (EditText) view.findViewById(R.id.input);

        mButSave.setOnClickListener(this);
        mButBack.setOnClickListener(this);

        // The header back button pops at once; popBackStackImmediate can throw
        // IllegalStateException after the state has been saved, so any exception is printed
        // instead of thrown.
        view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

        return view;
    }

    protected View.OnClickListener mBackClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                getSupport().popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private RenameAlternative alternative;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        alternative = DeviceRenamHelper.getAlternative(mDevice);
        // Prefills the current label; the rename callbacks compare the edited text against this
        // same label to decide whether a rename is needed.
        mEditText.setText(mDevice.getLabel());

    }

    @Override
    public void onDestroyView() {
        // Unregisters here because registration happens only when save is pressed; this stops
        // callbacks from reaching a fragment with no view.
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        int l_id = v.getId();

        if(l_id == R.id.back) {
            getSupport().popBackStack();
        }

        if(l_id == R.id.save) {
            if (mDevice == null) return;

            // Registers before the update is sent so the events it triggers reach this fragment.
            DeviceManager.getInstance().registerListener(this);

            // The metadata is a JSON object holding only the rtsDeviceCode parameter, set to the
            // chosen subtype.
            String json = "{";
            json += JSONUtils.formatParam("rtsDeviceCode", mSubType, false);
            json += "}";
            DeviceManager.getInstance().setDeviceMetadata(mDevice, json);
            // The dialog stays open until one of the listener callbacks below calls
            // dismissProgressDialog.
            final Dialog dialog = showProgress(getActivity());

            dialog.show();

            // Asynchronous; the result arrives through onDeviceCreated, onDeviceUpdated,
            // onRTDeviceCreated or onRTError.
            RTSConfigurator.getInstance().updateDevice(mDevice, mType);
        }
    }


    @Override
    public void onDeviceEvent(List<String> deviceURLs) {
        // Device events, state changes and removals only end the wait; they neither rename nor
        // navigate.
        dismissProgressDialog();
    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> deviceStates) {
        Log.e("Rename", "onDeviceStateChanged: ");
        dismissProgressDialog();
    }

    @Override
    public void onDeviceAttributeChanged(String deviceURL, List<DeviceAttribute> deviceAttributes) {

    }

    @Override
    public void onDeviceRemoved(String deviceURL) {
        dismissProgressDialog();
    }

    @Override
    public void onDeviceUpdated(String deviceURL) {
        // Only the first of onDeviceUpdated, onDeviceCreated and onRTDeviceCreated to run does
        // anything; each later one returns here.
        if (mRequestSent) return;
        String label = mEditText.getText().toString();
        // Renames only for a non-empty label that differs from the current one; for example,
        // "Kitchen" over an existing "Kitchen" sends nothing but still navigates back.
        if(label != null && label.length() > 0 && !label.equals(mDevice.getLabel())) {
            // IO devices also get a name command, with a message built from a template; for
            // example, renaming "Blind 1" to "Kitchen" fills ${oldName} and ${newName} with those
            // two names.
            if (mDevice.isProtocol(Protocol.IO)) {
                String message = Connexoon.CONTEXT.getString(R.string.overkiz_overkiz_js_device_commandrename);
                message = message.replace("${oldName}", mDevice.getLabel());
                message = message.replace("${newName}", label);
                Command commandLabel = DeviceCommandUtils.getNameCommand(label);
                mDevice.applyWithCommand(commandLabel, message, false);
            }
            // The stored label is updated only if DeviceManager knows a device under this URL.
            if(DeviceManager.getInstance().getDeviceByUrl(mDevice.getDeviceUrl()) != null){
                DeviceManager.getInstance().updateDeviceLabel(mDevice.getDeviceUrl(), label);
            }
        }
        mRequestSent = true;
        dismissProgressDialog();
        final FragmentManager support = getSupport();
        Log.e("", "onDeviceCreated: fragment stack count : " + support.getBackStackEntryCount());
        // With flags 0, popBackStack removes the entries above the one named "unknownDevice" and
        // keeps that entry.
        support.popBackStack("unknownDevice", 0);
    }

    /**
     * Becomes true once a result has been handled; nothing resets it, so one instance handles a
     * single save.
     */
    private boolean mRequestSent = false;

    @Override
    public void onDeviceCreated(final String deviceURL) {
        // Same steps as onDeviceUpdated, so a change to one should be made to both.
        if (mRequestSent) return;
        //Edit label
        String label = mEditText.getText().toString();
        if(label != null && label.length() > 0 && !label.equals(mDevice.getLabel())) {
            if (mDevice.isProtocol(Protocol.IO)) {
                String message = Connexoon.CONTEXT.getString(R.string.overkiz_overkiz_js_device_commandrename);
                message = message.replace("${oldName}", mDevice.getLabel());
                message = message.replace("${newName}", label);
                Command commandLabel = DeviceCommandUtils.getNameCommand(label);
                mDevice.applyWithCommand(commandLabel, message, false);
            }
            if(DeviceManager.getInstance().getDeviceByUrl(mDevice.getDeviceUrl()) != null){
                DeviceManager.getInstance().updateDeviceLabel(mDevice.getDeviceUrl(), label);

            }
        }
        // pop backstack to unknownDevice backstack

        mRequestSent = true;
        dismissProgressDialog();
        final FragmentManager support = getSupport();
        Log.e("", "onDeviceCreated: fragment stack count : " + support.getBackStackEntryCount());
        support.popBackStack("unknownDevice", 0);

    }

    @Override
    public void onRTDeviceCreated(Device device) {
        // Marks the request as handled without renaming or navigating, so later onDeviceCreated or
        // onDeviceUpdated calls return early.
        mRequestSent = true;
        dismissProgressDialog();
    }

    @Override
    public void onRTError(String error) {
        // On error the dialog closes and the user stays on this screen.
        dismissProgressDialog();
    }

    @Override
    public void onRTDeviceReadyToAssociate(RTGenericConfigurator configurator) {

    }

    @Override
    public void onRTDeviceReadyToDelete(Device device) {
        //not necessary
    }

}
