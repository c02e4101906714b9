/*
 * Wraps the library's up/down roller shutter, built from a JSON object, as a CDevice and
 * CAmbianceDevice for the app. Its picture is the device's default resource image whatever the
 * action. All four control-view methods return null, and the calendar, action-group and steer-type
 * checks return false. update does nothing, and both getCurrentAction and the ambiance default
 * action are null.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownRollerShutter;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CUpDownRollerShutterold extends UpDownRollerShutter implements CDevice, CAmbianceDevice {

    public CUpDownRollerShutterold(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap creatImageToShow() {
        // Passes a null action, and the action variant ignores its argument, so this gives the
        // same bitmap as any action.
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // The action is not read: the image is looked up by the device's default resource name, so
        // every action yields the same picture.
        return DeviceImageHelper.getBitmapForResourceName(DeviceImageHelper.getDeviceDefaultResourceName(this));
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isActionView) {
        return null;
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return null;
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType steerControlViewType) {
        return null;
    }

    @Override
    public boolean isInCalendaDay() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType) {
        return false;
    }

    @Override
    public int getWarningTextId() {
        // Returns -1 instead of a string resource id, the same value the other wrappers in this
        // package return.
        return -1;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_ORANGE;
    }

    @Override
    public String getActionName(Action action, boolean isActionView) {
        return null;
    }

    @Override
    public void update(DeviceView deviceView) {

    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        // Builds a new default data source on each call and never reads the device argument.
        return new CDataSourceDefault();
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean default_action) {
        return null;
    }

}
