/*
 * Wraps the library's up/down swinging shutter, built from a JSON object, as a CDevice and
 * CAmbianceDevice that offers only a static picture. Its image comes from the device's default
 * resource name whatever the action. All four control-view methods return null, and the calendar,
 * action-group and steer-type checks return false. update does nothing, and getCurrentAction and
 * the ambiance default action are both null.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.UpDownSwingingShutter;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CUpDownSwingerShutter extends UpDownSwingingShutter implements CDevice, CAmbianceDevice {

    public CUpDownSwingerShutter(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap creatImageToShow() {
        // Goes through the action variant with null; since that variant ignores the action, the
        // result matches any action.
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        // DeviceImageHelper resolves the default resource name and loads it as a bitmap; the
        // action plays no part.
        return DeviceImageHelper.getBitmapForResourceName(DeviceImageHelper.getDeviceDefaultResourceName(this));
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean isActionView) {
        // Unlike the one-argument overload, this does not route through getControllViewForAction,
        // though both end with null.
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
        // Each call builds a fresh default data source, ignoring the device passed in.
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
