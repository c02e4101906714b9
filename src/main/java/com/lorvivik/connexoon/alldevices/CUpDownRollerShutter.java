/*
 * Wraps a roller shutter built from JSON so it can be drawn, named and steered through an RTS
 * control view. The image and view methods each chain their shorter overloads down to one full
 * version, with a null action meaning no action. The control view is a NewRTSView that is given
 * shutter pictures (the first named unknown), up/my/down buttons and an up-down layout. update
 * then sends setToDown, setToUp or startMy depending on the state chosen on that view.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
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

public class CUpDownRollerShutter  extends UpDownRollerShutter implements CDevice {

    public CUpDownRollerShutter(JSONObject jo) {
        super(jo);
    }

    /**
     * A null action passes through creatImageToShowForAction into creatImageToShow(Action).
     */
    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }
    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        return creatImageToShow(action);
    }

    /**
     * An overload on Action reached by both image overrides. It always uses the upDown RTS type.
     */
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
    /**
     * The isDirect flag is not used, so this builds the same view as getControllView(c).
     */
    @Override
    public View getControllView(Context c, boolean isDirect) {
        return getControllView(c);
    }

    @Override
    public View getControllViewForAction(Context c , Action a) {
        return getControllViewForAction(c, a, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }
    /**
     * The steer type is not read. The cast throws ClassCastException if the layout's root is not a
     * NewRTSView.
     */
    @Override
    public View getControllViewForAction(Context c , Action a, CEnums.SteerControlViewType type) {

        NewRTSView returnView = (NewRTSView)LayoutInflater.from(c).inflate(R.layout.device_rts_potrait, null, false);
        returnView.mapRessourceToState(R.drawable.view_rts_rs_unknown, R.drawable.view_rts_rs_up, R.drawable.view_rts_rs_my, R.drawable.view_rts_rs_down);
        // The -1 fills the first slot, which lines up with the unknown picture, so that state has
        // no button drawable id.
        returnView.mapButtonRessourceToState(-1, R.drawable.rts_orange_up_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector);
        // The codes up/my/down pair by position with open/my/close. getActionName uses the same
        // three strings.
        returnView.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        returnView.setType(NewRTSView.RTSViewType.upDownMyDown);
        // With no action the view is initialised from the device; otherwise it is preset from the
        // given action.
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
     * Returns true without reading the action or the steer type.
     */
    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    /**
     * Each call makes a new default data source, and d is not read.
     */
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
    public void update(DeviceView DeviceView) {
        // Throws ClassCastException unless the view is a NewRTSView.
        NewRTSView nView = (NewRTSView)DeviceView;
        String rVal = DeviceHelper.getLabelForDeviceView(this, nView);
        // DOWN calls setToDown, UP calls setToUp and MY calls startMy, each labelled with rVal.
        // Other states send nothing.
        switch (nView.getState()) {
            case DOWN:
                setToDown(rVal);
                break;
            case UP:
                setToUp(rVal);
                break;
            case MY:
                startMy(rVal);
                break;
            default:
                break;
        }
    }
}
