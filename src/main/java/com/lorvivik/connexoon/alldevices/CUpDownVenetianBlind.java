/*
 * Adapts the library's up/down venetian blind to the app's CDevice and tilt contracts, using an
 * RTS-style up/my/down control with tilting. The control-view overloads meet in the three-argument
 * getControllViewForAction. It binds the device and the direct-action flag, picks state images
 * from widget and metadata, maps buttons and commands, then seeds the view. The flag is instance
 * state set only by the two-argument getControllView; views built later reuse the last value,
 * which is false until first set. update sends open, my or close by the view's state, and the tilt
 * callbacks forward to the device.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownVenetianBlind;
import com.drarefen.epos.enums.RTSDeviceType;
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

public class CUpDownVenetianBlind extends UpDownVenetianBlind implements CDevice, CTiltingDevice {

    public CUpDownVenetianBlind(JSONObject object) {
        super(object);
    }

    // passed on to the control view as its direct-action flag
    private boolean actionDirect;

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        return creatImageToShow(action);
    }

    public Bitmap creatImageToShow(Action action) {
        // The state derived from the action, null when called from creatImageToShow, chooses the
        // RTS up/down image. Shade metadata has no effect on this image.
        return DeviceImageHelper.getImageForRTS(this, this.getRTSDeviceStateFromAction(action), CEnums.RTSType.upDown);
    }


    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isActionView) {
        // The flag must be stored before the view is built, because getControllViewForAction reads
        // this field rather than a parameter. The value stays set for later calls.
        this.actionDirect = isActionView;
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType) {
        NewRTSView view = (NewRTSView) LayoutInflater.from(context).inflate(R.layout.device_rts_potrait, null, false);
        // Binds this blind to the view. It also passes on the flag last set by the two-argument
        // getControllView, which is false if that overload was never called.
        view.setDevice(this);
        view.setDirectAction(actionDirect);
        String type = this.getMetadata();
        // Only a widget equal to UpDownVenetianBlind with non-null metadata picks a shade image
        // set. Any other metadata value falls back to the generic image set.
        if (this.getWidget().equals(RTSDeviceType.UpDownVenetianBlind.toString()) && type != null) {
            // For example, metadata 'zebrashade' selects the ivbzs images. An unlisted value such
            // as 'blind' reaches default and gets the same ivb set as the else branch.
            switch (type.toString()) {
                case "romanshade":
                    view.mapRessourceToState(
                            R.drawable.view_rts_ivbrs_default,
                            R.drawable.view_rts_ivbrs_up,
                            R.drawable.view_rts_ivbrs_my,
                            R.drawable.view_rts_ivbrs_down);
                    break;
                case "zebrashade":
                    view.mapRessourceToState(
                            R.drawable.view_rts_ivbzs_default,
                            R.drawable.view_rts_ivbzs_up,
                            R.drawable.view_rts_ivbzs_my,
                            R.drawable.view_rts_ivbzs_down);
                    break;
                case "cellularshade":
                    view.mapRessourceToState(
                            R.drawable.view_rts_ivbcs_default,
                            R.drawable.view_rts_ivbcs_up,
                            R.drawable.view_rts_ivbcs_my,
                            R.drawable.view_rts_ivbcs_down);
                    break;
                default:
                    view.mapRessourceToState(
                            R.drawable.view_rts_ivb_default,
                            R.drawable.view_rts_ivb_up,
                            R.drawable.view_rts_ivb_my,
                            R.drawable.view_rts_ivb_down);
                    break;
            }
        } else {
            // Reached when the widget is not UpDownVenetianBlind or the metadata is null; uses the
            // same images as the switch default.
            view.mapRessourceToState(
                    R.drawable.view_rts_ivb_default,
                    R.drawable.view_rts_ivb_up,
                    R.drawable.view_rts_ivb_my,
                    R.drawable.view_rts_ivb_down);
        }
        // -1 fills the default slot; the other slots follow the up, my, down order of the state
        // images.
        view.mapButtonRessourceToState(
                -1,
                R.drawable.rts_orange_up_button_selector,
                R.drawable.rts_orange_my_button_selector,
                R.drawable.rts_orange_down_button_selector);

        // Commands and labels pair by position: up with open, my with my, down with close. update
        // maps these back to applyOpen, startMy and applyClose.
        view.creatCommand("up", "my", "down",
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_close);

        // Selects the tilt variant of the up/my/down layout, unlike the plain layout used by the
        // screen.
        view.setType(NewRTSView.RTSViewType.upDownMyDownTilt);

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
        // getCommandName picks the open, my or close string for the action. DeviceHelper builds
        // the label from it, shaped by isActionView.
        return DeviceHelper.getLabelForDeviceView(this, NewRTSView.getCommandName(action,
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_close), isActionView);
    }

    @Override
    public void update(final DeviceView deviceView) {
        final NewRTSView newRTSView = (NewRTSView) deviceView;

        String deviceActionLabel = DeviceHelper.getLabelForDeviceView(this, newRTSView);

        // Only UP, MY and DOWN send a command; any other state sends nothing.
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

    @Override
    public void deviceTiltPositiv(int tiltSpeed, int tiltType) {
        // Speed and type are forwarded unchanged with the device label; no range check is made
        // here.
        this.applyTiltPositive(tiltSpeed, tiltType, getLabel());
    }

    @Override
    public void deviceTiltNegativ(int tiltSpeed, int tiltType) {
        // Mirrors the positive tilt, forwarding the same arguments to applyTiltNegative under the
        // device label.
        this.applyTiltNegative(tiltSpeed, tiltType, getLabel());
    }

    public boolean isImageResource() { return true; }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // Builds a new default data source on each call; the device argument is not read.
        return new CDataSourceDefault();
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }
}
