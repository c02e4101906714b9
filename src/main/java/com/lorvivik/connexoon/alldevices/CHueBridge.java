/*
 * Exposes the Hue bridge to the app's device interfaces as a display-only device. It supplies an
 * image, a colour resource and a default data source. It has no control view, current action,
 * action name or update behaviour, and it is excluded from action groups, calendar days and every
 * steer type.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.models.Action;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class CHueBridge extends HueBridge implements CDevice
{
    public CHueBridge(JSONObject object) {
        super(object);
    }

    @Override
    public Bitmap creatImageToShow() {
        return creatImageToShowForAction(null);
    }

    @Override
    public Bitmap creatImageToShowForAction(Action action)
    {
        // Ignores the action and always uses the device's default resource name with no state
        // suffix, so every caller gets the same image.
        return DeviceImageHelper.getBitmapForResourceName(DeviceImageHelper.getDeviceDefaultResourceName(this));
    }

    @Override
    public View getControllView(Context context) {
        // Null here and in both getControllViewForAction overloads, so any caller asking this
        // device for a control view must handle null.
        return null;
    }

    @Override
    public View getControllView(Context context, boolean current) {
        return getControllView(context);
    }


    @Override
    public View getControllViewForAction(Context context, Action action) {
        return null;
    }

    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType type) {
        return null;
    }

    @Override
    public Action getCurrentAction() {
        return null;
    }

    @Override
    public int getRessourceColorId()
    {
        // Unlike the other device classes, this returns a color resource id directly.
        return R.color.lorvivik_device_yellow;
    }


    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public int getWarningTextId(){
        // Returns 0, whereas the door lock returns -1 when it has no warning text.
        return 0;
    }

    @Override
    public boolean isInCalendaDay() {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType steerControlViewType) {
        return false;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public String getActionName(Action action, boolean short_) {
        // Returns null rather than an empty string, for every action.
        return null;
    }

    @Override
    public void update(DeviceView deviceView) {

    }

}
