/*
 * Wraps an exterior screen built from JSON for display and control as an RTS device. The image
 * methods chain down to creatImageToShow(Action), where a null action means no action, and the
 * result is asked from DeviceImageHelper. The control view methods chain down to the
 * three-argument version, which configures a NewRTSView with screen pictures, up/my/down buttons
 * and an up-down layout. update then turns the state chosen on that view into applyDown, applyUp
 * or startMy.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownExteriorScreen;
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

public class CUpDownExteriorScreen extends UpDownExteriorScreen implements CDevice {

    public CUpDownExteriorScreen(JSONObject jo) {
        super(jo);
    }

    /**
     * A null action flows through creatImageToShowForAction into creatImageToShow(Action).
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
     * An overload on Action that the two image overrides reach. It always requests the upDown RTS
     * type.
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
     * isDirect is dropped; the view is built exactly as for getControllView(c).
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
     * Neither the steer type nor any stored flag changes the view, so every caller gets the same
     * configuration. The inflated root must be a NewRTSView or the cast throws ClassCastException.
     */
    @Override
    public View getControllViewForAction(Context c , Action a, CEnums.SteerControlViewType type) {
        NewRTSView returnView = (NewRTSView)LayoutInflater.from(c).inflate(R.layout.device_rts_potrait, null, false);
        returnView.mapRessourceToState(R.drawable.view_rts_screen_ext_default, R.drawable.view_rts_screen_ext_up, R.drawable.view_rts_screen_ext_my_co, R.drawable.view_rts_screen_ext_down);
        // The first slot pairs with the default picture and gets -1 instead of a button drawable.
        returnView.mapButtonRessourceToState(-1, R.drawable.rts_orange_up_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector);
        // The command codes and the open/my/close strings pair up by position. getActionName
        // relies on the same string order.
        returnView.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        returnView.setType(NewRTSView.RTSViewType.upDownMyDown);
        // A null action initialises from the device; otherwise the view is preset from the given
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

    /**
     * These three checks return true without reading any argument.
     */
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

    /**
     * Returns a new default data source each time and ignores the Device passed in.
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
        // The cast fails with ClassCastException unless the view is a NewRTSView.
        NewRTSView nView = (NewRTSView)DeviceView;
        String rVal = DeviceHelper.getLabelForDeviceView(this, nView);
        // Only DOWN, UP and MY send a command, each labelled with rVal. Other states do nothing.
        switch (nView.getState()) {
            case DOWN:
                applyDown(rVal);
                break;
            case UP:
                applyUp(rVal);
                break;
            case MY:
                startMy(rVal);
                break;
            default:
                break;
        }
    }
}
