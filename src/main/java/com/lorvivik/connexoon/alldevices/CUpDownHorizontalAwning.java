/*
 * Wraps a horizontal awning built from JSON for display and control as an RTS device that also
 * takes part in ambiances. Its control view pairs the command codes open, my and close with the
 * undeploy, my and deploy strings, sets an upDown command type and an up/down/my layout. update
 * then turns the chosen DOWN state into a deploy and UP into an undeploy. Images come from
 * DeviceImageHelper for the state derived from an action, where null means no action.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownHorizontalAwning;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.NewRTSView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CUpDownHorizontalAwning extends UpDownHorizontalAwning implements CDevice, CAmbianceDevice{

    public CUpDownHorizontalAwning(JSONObject jo) {
        super(jo);
    }

    /**
     * A null action goes through creatImageToShowForAction to creatImageToShow(Action).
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
     * An overload on Action that both image overrides reach. It always requests the upDown RTS
     * type.
     */
    public Bitmap creatImageToShow(Action action) {

        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), CEnums.RTSType.upDown);
    }

    /**
     * No ambiance type or showContainer value gives a default action; callers always get null.
     */
    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType type, boolean showContainer) {
        return null;
    }

    public boolean isImageResource() {
        return true;
    }
    /**
     * The green constant, in step with the rts_green button selectors in the control view.
     */
    @Override
    public int getRessourceColorId() {
        return LORVIVIK_GREEN;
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
     * isDirect has no effect; this is the same as getControllView(c).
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
     * The steer type is not read. The cast throws ClassCastException if the inflated root is not a
     * NewRTSView.
     */
    @Override
    public View getControllViewForAction(Context c , Action a, CEnums.SteerControlViewType type) {

        NewRTSView returnView = (NewRTSView)LayoutInflater.from(c).inflate(R.layout.device_rts_potrait, null, false);
        returnView.mapRessourceToState(R.drawable.view_rts_aw_default, R.drawable.view_rts_aw_up, R.drawable.view_rts_aw_my, R.drawable.view_rts_aw_down);
        // The first slot lines up with the default picture and gets -1 instead of a drawable.
        returnView.mapButtonRessourceToState(-1, R.drawable.rts_green_up_button_selector, R.drawable.rts_green_my_button_selector, R.drawable.rts_green_down_button_selector);
        // By position, open goes with undeploy and close goes with deploy, so the up button reads
        // as undeploy. getActionName passes the strings in the same order.
        returnView.creatCommand("open", "my", "close", R.string.vendor_common_common_js_commands_motor_undeploy, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_deploy);
        returnView.setCommandType(NewRTSView.RTSCommandType.upDown);
        returnView.setType(NewRTSView.RTSViewType.upDownMy);
        // Null means initialise from the device; otherwise the view is preset from the given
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
     * Every action counts as present for every steer type.
     */
    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType type) {
        return true;
    }

    /**
     * Makes a new default data source on each call and ignores the Device argument.
     */
    @Override
    public CDeviceDataSource getDeviceDataSource(Device d) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action action, boolean forblock) {
        String rVal = NewRTSView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_undeploy, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_deploy);
        return DeviceHelper.getLabelForDeviceView(this, rVal, forblock);
    }

    @Override
    public void update(DeviceView DeviceView) {
        // Throws ClassCastException unless the view is a NewRTSView.
        NewRTSView nView = (NewRTSView)DeviceView;
        String rVal = DeviceHelper.getLabelForDeviceView(this, nView);
        // DOWN deploys and UP undeploys, following the string pairing in the control view. MY
        // starts the my command, and any other state sends nothing.
        switch (nView.getState()) {
            case DOWN:
                applyDeploy(rVal);
                break;
            case UP:
                applyUndeploy(rVal);
                break;
            case MY:
                startMy(rVal);
                break;
            default:
                break;
        }
    }
}
