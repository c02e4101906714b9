/*
 * Presents the library's up/down swinging shutter as an RTS-style control with close, my and open
 * buttons. Every control-view overload reaches the three-argument getControllViewForAction. It
 * inflates a NewRTSView, configures its images, buttons, commands and left-right layout, then
 * seeds it from the device or an action. The view's states are wired in reverse order: the UP slot
 * carries the close image, close button and 'down' command. To match, update turns UP into
 * applyClose and DOWN into applyOpen. The device image is the RTS up/down image for the state
 * derived from an action.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownSwingingShutter;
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

public class CUpDownSwingingShutter extends UpDownSwingingShutter implements CDevice {

    public CUpDownSwingingShutter(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        return creatImageToShow(action);
    }

    public Bitmap creatImageToShow(Action action) {
        // The state derived from the action picks the RTS up/down image; creatImageToShow passes
        // null here.
        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), CEnums.RTSType.upDown);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isActionView) {
        // isActionView is not used; the result is the same as the one-argument overload.
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType) {
        // The view is inflated with no parent, so the caller attaches it. The cast holds only if
        // the layout root is a NewRTSView.
        NewRTSView view = (NewRTSView) LayoutInflater.from(context).inflate(R.layout.device_rts_potrait, null, false);

        // Slots run default, then UP, MY, DOWN. Here UP shows the closed shutter and DOWN the open
        // one, matching update below.
        view.mapRessourceToState(
                R.drawable.view_rts_swingingshutter_default,
                R.drawable.view_rts_swingingshutter_close,
                R.drawable.view_rts_swingingshutter_my,
                R.drawable.view_rts_swingingshutter_open);

        // -1 fills the default slot, the UP slot takes the close button and the DOWN slot the open
        // button.
        view.mapButtonRessourceToState(
                -1,
                R.drawable.rts_orange_close2_button_selector,
                R.drawable.rts_orange_my_button_selector,
                R.drawable.rts_orange_open2_button_selector);

        // Commands pair by position with their labels: 'down' with close in the UP slot, 'my' with
        // my, and 'up' with open in the DOWN slot.
        view.creatCommand("down", "my", "up",
                R.string.vendor_common_common_js_commands_motor_close,
                R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_open);

        // Uses the leftRightMy layout rather than the vertical upDownMyDown layout of the screen.
        view.setType(NewRTSView.RTSViewType.leftRightMy);

        // A null action starts the view from the device; otherwise the view is preset from that
        // action.
        if (action == null) {
            view.initialize(this);
        } else {
            view.initializeWithAction(this, action);
        }

        return view;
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
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType) {
        return true;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_ORANGE;
    }

    @Override
    public String getActionName(Action action, boolean isActionView) {
        // The label strings are given in open, my, close order for NewRTSView.getCommandName to
        // choose from by the action. DeviceHelper then shapes the label according to isActionView.
        return DeviceHelper.getLabelForDeviceView(this, NewRTSView.getCommandName(action,
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_close), isActionView);
    }

    @Override
    public void update(final DeviceView deviceView) {
        final NewRTSView newRTSView = (NewRTSView) deviceView;

        String deviceActionLabel = DeviceHelper.getLabelForDeviceView(this, newRTSView);

        // Because the UP slot carries the close command, UP applies close and DOWN applies open;
        // other states send nothing.
        switch (((NewRTSView) deviceView).getState()) {
            case UP:
                this.applyClose(deviceActionLabel);
                break;
            case MY:
                this.startMy(deviceActionLabel);
                break;
            case DOWN:
                this.applyOpen(deviceActionLabel);
                break;
        }
    }

    public boolean isImageResource() { return true; }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // Builds a fresh default data source on each call; the device argument is not read.
        return new CDataSourceDefault();
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }
}
