/*
 * Adapts the library's up/down screen to the app's CDevice contract and shows it as an RTS-style
 * three-button control. The control-view overloads all lead to the three-argument
 * getControllViewForAction. It inflates a NewRTSView, maps state drawables, button selectors and
 * the up/my/down commands onto it, then seeds it from the device or from a given action. When the
 * user acts on that view, update reads the view's state and sends open, my or close to the device,
 * labelled from the view. getActionName labels an action with the same open/my/close strings the
 * buttons use.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownScreen;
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

public class CUpDownScreen extends UpDownScreen implements CDevice {

    public CUpDownScreen(JSONObject object) {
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
        // The device state derived from the action selects the RTS up/down image; from
        // creatImageToShow that action is null.
        return DeviceImageHelper.getImageForRTS(this, this.getRTSDeviceStateFromAction(action), CEnums.RTSType.upDown);
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isActionView) {
        // isActionView is dropped, so this builds the same view as the one-argument call.
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType) {
        // The view is inflated without a parent, so the caller must attach it. The cast requires
        // the layout's root to be a NewRTSView, or a ClassCastException follows.
        NewRTSView view = (NewRTSView) LayoutInflater.from(context).inflate(R.layout.device_rts_potrait, null, false);

        view.mapRessourceToState(
                R.drawable.view_rts_screen_int_default,
                R.drawable.view_rts_screen_int_up,
                R.drawable.view_rts_screen_int_my_co,
                R.drawable.view_rts_screen_int_down);

        // The default-state slot gets -1 instead of a selector. The other three follow the up, my,
        // down order of the state images above.
        view.mapButtonRessourceToState(
                -1,
                R.drawable.rts_orange_up_button_selector,
                R.drawable.rts_orange_my_button_selector,
                R.drawable.rts_orange_down_button_selector);

        // Commands and label strings pair by position: up with open, my with my, down with close.
        // update relies on this pairing to turn the view's UP state into an open.
        view.creatCommand("up", "my", "down",
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_close);

        view.setType(NewRTSView.RTSViewType.upDownMyDown);

        // With no action the view starts from the device itself; otherwise it is preset from the
        // given action.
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
        // NewRTSView.getCommandName picks one of the three strings for the action. DeviceHelper
        // then turns it into the label, which varies with isActionView.
        return DeviceHelper.getLabelForDeviceView(this, NewRTSView.getCommandName(action,
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_close), isActionView);
    }

    @Override
    public void update(final DeviceView deviceView) {
        final NewRTSView newRTSView = (NewRTSView) deviceView;

        String deviceActionLabel = DeviceHelper.getLabelForDeviceView(this, newRTSView);

        // Only UP, MY and DOWN send a command; any other state value sends nothing.
        switch (((NewRTSView) deviceView).getState()) {
            case UP:
                this.applyOpen(deviceActionLabel);
                break;
            case MY:
                this.startMy(deviceActionLabel);
                break;
            case DOWN:
                this.applyClose(deviceActionLabel);
                break;
        }
    }

    public boolean isImageResource() { return true; }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // A new default data source is built on each call; the device argument is ignored.
        return new CDataSourceDefault();
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }
}
