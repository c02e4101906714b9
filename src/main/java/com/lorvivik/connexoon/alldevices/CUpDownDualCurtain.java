/*
 * Wraps a curtain device built from JSON so the app can draw it, name its commands and drive it
 * from a portrait control view. Pictures come from DeviceImageHelper for the RTS state derived
 * from an action, and a null action stands for the no-action picture. The control view is a
 * NewRTSView that is given curtain drawables, open/my/close buttons and a left-right layout, then
 * initialised from the device or from a given action. update reads the state picked on that view
 * and calls the matching inherited command with the view's label.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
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

public class CUpDownDualCurtain extends UpDownCurtain implements CDevice {

    public CUpDownDualCurtain(JSONObject jo) {
        super(jo);
    }

    /**
     * Passes null through creatImageToShowForAction to creatImageToShow(Action), so the plain
     * picture is whatever getRTSDeviceStateFromAction(null) yields.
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
     * This is an overload on Action, not an override. Both other image methods end here, and the
     * RTS type is always upDown.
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
        return getControllViewForAction(c , null);
    }
    /**
     * The isDirect flag does not reach the view here, so the result equals getControllView(c).
     */
    @Override
    public View getControllView(Context c, boolean isDirect) {
        return getControllView(c);
    }

    @Override
    public View getControllViewForAction(Context c, Action a) {
        return getControllViewForAction(c, a, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }
    /**
     * The type argument is not read, so every steer type gets the same view. The layout is
     * inflated with no parent and not attached. The cast throws ClassCastException if the layout's
     * root is not a NewRTSView.
     */
    @Override
    public View getControllViewForAction(Context c, Action a, CEnums.SteerControlViewType type) {

        NewRTSView returnView = (NewRTSView)LayoutInflater.from(c).inflate(R.layout.device_rts_potrait, null, false);
        returnView.mapRessourceToState(R.drawable.view_rts_curtain_2_pan_default, R.drawable.view_rts_curtain_2_pan_open, R.drawable.view_rts_curtain_2_pan_my, R.drawable.view_rts_curtain_2_pan_close);
        // The four slots line up with the state pictures above. The first one, paired with the
        // default picture, gets -1 instead of a drawable id.
        returnView.mapButtonRessourceToState(-1, R.drawable.rts_orange_open2_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_close2_button_selector);
        // The codes up, my and down pair in order with the open, my and close strings.
        // getActionName passes the same three strings, so action names match the buttons.
        returnView.creatCommand("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close);
        returnView.setType(NewRTSView.RTSViewType.leftRightMy);
        // With no action the view starts from the device itself; otherwise it is preset from the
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

    /**
     * isInCalendaDay, isInActionGroup and isActionPresentForSteerType all return true whatever
     * their arguments.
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
     * A new CDataSourceDefault is made on each call, and the Device argument is not used.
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
        // Throws ClassCastException for any DeviceView that is not a NewRTSView.
        NewRTSView nView = (NewRTSView)DeviceView;
        String rVal = DeviceHelper.getLabelForDeviceView(this, nView);
        // DOWN, UP and MY each send one command labelled rVal; any other state sends nothing.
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
