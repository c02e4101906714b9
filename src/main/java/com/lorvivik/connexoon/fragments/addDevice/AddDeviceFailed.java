/*
 * Shows the failure screen of an add-device flow, with a restart button and an abort button. Step,
 * type and device URLs come from the constructor, are written in onSaveInstanceState and are read
 * back in onActivityCreated. The description is chosen from the type and, for sensors, from the
 * number of URLs; both buttons then pop the back stack to a position derived from step.
 */
package com.lorvivik.connexoon.fragments.addDevice;

import android.os.Bundle;
import android.view.View;

import com.lorvivik.connexoon.R;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceFailed extends ConnexoonDeviceNormalFragment {
    /**
     * Stays at 3 when the framework creates the screen through the no-argument constructor.
     */
    private int step = 3;
    private List<String> deviceURL = null;
    private ConnexoonAddDeviceFragment.DeviceType type;

    public AddDeviceFailed() {
        super();
    }

    public AddDeviceFailed(int step, ConnexoonAddDeviceFragment.DeviceType type, List<String> deviceURL) {
        super();
        this.step = step;
        this.type = type;
        this.deviceURL = deviceURL;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("addDeviceFailedStep", step);
        outState.putSerializable("addDeviceFailedType", type);
        // Copied into an ArrayList because the Bundle stores only that list type; null is stored
        // as null.
        outState.putStringArrayList("addDeviceFailedURL", deviceURL == null ? null : new ArrayList<String>(deviceURL));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only when the key exists, so a fresh instance keeps its constructor values.
        if (savedInstanceState != null && savedInstanceState.containsKey("addDeviceFailedStep")) {
            step = savedInstanceState.getInt("addDeviceFailedStep", step);
            type = (ConnexoonAddDeviceFragment.DeviceType) savedInstanceState.getSerializable("addDeviceFailedType");
            deviceURL = savedInstanceState.getStringArrayList("addDeviceFailedURL");
        }
        if (deviceType == ConnexoonAddDeviceFragment.DeviceType.HUE) {
            setImage(R.drawable.icon_discover_io_no_key_ko);
        } else {
            setImage(R.drawable.icon_discover_io_no_key_ko);
        }
        getOkButton().setText(R.string.tahoma_common_js_restart);
        getCancelButton().setText(R.string.tahoma_common_js_abort);
        getCancelButton().setBackgroundResource(R.drawable.btn_orange);
        getCancelButton().setVisibility(View.VISIBLE);
        // For sensors, no URLs gives the no-sensor message and more than one gives the too-many
        // message; exactly one URL sets no description. HUE gets the no-bridge message, and any
        // other type, null included, gets the generic network error.
        if (type == ConnexoonAddDeviceFragment.DeviceType.SENSOR) {
            if (deviceURL == null || deviceURL.size() == 0) {
                setDescription(R.string.config_protocol_io_workflow_js_error_errornosensor);
            } else if (deviceURL.size() > 1) {
                setDescription(R.string.config_protocol_io_workflow_js_error_errortoomanysensors);
            }
        } else if (type == ConnexoonAddDeviceFragment.DeviceType.HUE) {
            setDescription(R.string.config_protocol_philipshue_workflow_js_error_nobridge);
        } else {
            setDescription(R.string.core_errors_js_protocolerrors_network_generic_error);
        }

    }

    @Override
    protected void onOkClicked() {
        // With step 3 from the alarm wizard, Restart calls popAll(2) and Abort calls popAll(6).
        popAll(step - 1);
    }

    @Override
    protected void onCancelClicked() {
        popAll(step + 3);
    }
}
