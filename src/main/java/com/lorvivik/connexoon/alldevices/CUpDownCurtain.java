/*
 * Adapts a stateless up/down curtain to the CDevice contract, using the shared NewRTSView as a
 * three-button open, MY and close control. Its image is chosen from the RTS state of the device or
 * of a given action, and its labels reuse the generic motor open, MY and close strings. When the
 * user acts on the view, update reads the selected state and sends the matching command: UP opens,
 * DOWN closes and MY starts the MY position.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.UpDownCurtain;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.NewRTSView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

/**
 * Class dedicated to UpDown curtain device
 */
public class CUpDownCurtain extends UpDownCurtain implements CDevice {


    public CUpDownCurtain(JSONObject data) {
        super(data);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action actionToUse) {
        return this.creatImageToShow(actionToUse);
    }

    public Bitmap creatImageToShow(Action actionToUse) {
        // No timer is involved for this device, so the image depends only on the RTS state and the
        // up/down type.
        EPOSDevicesStates.RTSState state = getRTSDeviceStateFromAction(actionToUse);
        return DeviceImageHelper.getImageForRTS(this, state, CEnums.RTSType.upDown);
    }

    public boolean isImageResource() {
        return true;
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isExecutionMode) {
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action actionToUse) {
        return getControllViewForAction(context, actionToUse, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action actionToUse, CEnums.SteerControlViewType steeringType) {
        // Inflated without a parent, so the caller must attach the returned view.
        NewRTSView nv = (NewRTSView) LayoutInflater.from(context).inflate(R.layout.device_rts_potrait, null, false);
        // The slots are default, open, MY and close, matching the up, my and down commands given
        // to creatCommand, so each button, image and label lines up.
        nv.mapRessourceToState(R.drawable.view_rts_curtain_1_pan_default, R.drawable.view_rts_curtain_1_pan_open, R.drawable.view_rts_curtain_1_pan_my, R.drawable.view_rts_curtain_1_pan_close);
        nv.mapButtonRessourceToState(-1, R.drawable.rts_orange_open2_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_close2_button_selector);
        nv.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        // steeringType is never read, so every editor gets the same three-button view with no
        // timer.
        nv.setType(NewRTSView.RTSViewType.leftRightMy);

        if (actionToUse == null) {
            nv.initialize(this);
        } else {
            nv.initializeWithAction(this, actionToUse);
        }
        return nv;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_ORANGE;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action actionToUse, boolean isShort) {
        String cmdName = NewRTSView.getCommandName(actionToUse,
                R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        return DeviceHelper.getLabelForDeviceView(this, cmdName, isShort);
    }


    @Override
    public void update(DeviceView view) {
        NewRTSView nv = (NewRTSView) view;
        // The legend is built from the view before any command is sent, so it describes the state
        // the user chose.
        String legend = DeviceHelper.getLabelForDeviceView(this, nv);

        // A state other than DOWN, UP or MY sends no command.
        switch (nv.getState()) {
            case DOWN:
                applyDown(legend);
                break;
            case UP:
                applyUp(legend);
                break;
            case MY:
                startMy(legend);
                break;
        }
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

}
