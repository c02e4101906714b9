/*
 * Wraps an exterior venetian blind built from JSON, adding tilt control to up/my/down handling
 * through an RTS control view. The view path shares one piece of state. getControllView(c,
 * isDirect) stores the flag in actionDirect, and each view built afterwards by
 * getControllViewForAction passes the stored value to setDirectAction. A call without the flag
 * therefore reuses whatever was stored last, which is true at first. update maps the view's state
 * to close, open or my, and the two tilt methods forward value and speed labelled with getLabel().
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownExteriorVenetianBlind;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.NewRTSView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.CTiltingDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CUpDownExteriorVenetianBlind extends UpDownExteriorVenetianBlind implements CDevice, CTiltingDevice {

    public CUpDownExteriorVenetianBlind(JSONObject jo) {
        super(jo);
    }

    /**
     * Starts true and changes only in getControllView(c, isDirect). The value outlives the view it
     * was set for, so the order of calls decides what a new view receives.
     */
    private boolean actionDirect = true;

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }
    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        return creatImageToShow(action);
    }

    public Bitmap creatImageToShow(Action action) {

        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), CEnums.RTSType.upDown);
    }

    public boolean isImageResource() {
        return true;
    }
    @Override
    public int getRessourceColorId() {
        return LORVIVIK_ORANGE;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public View getControllView(Context c) {
        return getControllViewForAction(c, null);
    }
    @Override
    public View getControllView(Context c, boolean isDirect) {
        // Set before building, because getControllViewForAction reads the field rather than a
        // parameter.
        actionDirect = isDirect;
        return getControllView(c);
    }

    @Override
    public View getControllViewForAction(Context c , Action a) {
        return getControllViewForAction(c, a, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }
    /**
     * The steer type is not read. The cast throws ClassCastException if the inflated root is not a
     * NewRTSView.
     */
    @Override
    public View getControllViewForAction(Context c , Action a, CEnums.SteerControlViewType type) {

        NewRTSView returnView = (NewRTSView)LayoutInflater.from(c).inflate(R.layout.device_rts_potrait, null, false);
        // The view gets the stored direct flag and this device before its pictures and commands
        // are mapped.
        returnView.setDirectAction(actionDirect);
        returnView.setDevice(this);
        returnView.mapRessourceToState(R.drawable.view_rts_evb_default, R.drawable.view_rts_evb_up, R.drawable.view_rts_evb_my, R.drawable.view_rts_evb_down);
        // The first slot, which pairs with the default picture, gets -1 instead of a drawable id.
        returnView.mapButtonRessourceToState(-1, R.drawable.rts_orange_up_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector);
        // The codes up/my/down pair by position with the open/my/close strings, the same strings
        // getActionName uses.
        returnView.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        returnView.setType(NewRTSView.RTSViewType.upDownMyDownTilt);

        // Without an action the view starts from the device; otherwise it is preset from the
        // action.
        if(a == null) {
            returnView.initialize(this);
        }else{
            returnView.initializeWithAction(this, a);
        }
        return  returnView;

    }

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    /**
     * Returns true for every action and steer type.
     */
    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device d) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action action, boolean forblock) {
        String rVal = NewRTSView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        return DeviceHelper.getLabelForDeviceView(this, rVal, forblock);
    }

    @Override
    public void update(DeviceView deviceView) {
        NewRTSView nView = (NewRTSView)deviceView;
        String rVal = DeviceHelper.getLabelForDeviceView(this, nView);
        // DOWN calls applyClose, UP calls applyOpen and MY calls startMy. Any other state sends
        // nothing.
        switch (nView.getState()) {
            case DOWN:
                applyClose(rVal);
                break;
            case UP:
                applyOpen(rVal);
                break;
            case MY:
                startMy(rVal);
                break;
            default:
                break;
        }
    }

    /**
     * Both tilt methods pass value and speed unchanged and label the command with getLabel(), not
     * with the view label that update uses.
     */
    @Override
    public void deviceTiltPositiv(int value, int speed) {
        applyTiltPositive(value , speed, getLabel());
    }

    @Override
    public void deviceTiltNegativ(int value, int speed) {
        applyTiltNegative(value , speed, getLabel());
    }
}
