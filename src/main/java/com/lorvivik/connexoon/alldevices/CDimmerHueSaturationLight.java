/*
 * Adapts a hue-saturation light to the app's device interfaces. It draws the icon, builds the
 * control view, captures the current state as an action, and writes labels. Each output comes
 * either from the live state (when the action is null) or from the values in a given action. There
 * is no mode switch and no timer: icons always use the UNKNOWN colour state with temperature -1,
 * and labels mention only intensity.
 */
package com.lorvivik.connexoon.alldevices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.DimmerHueSaturationLight;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.utils.DeviceStateUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.views.DimmerHueSaturationLightView;
import com.lorvivik.connexoon.device.data.CDataSourceDefault;
import com.lorvivik.connexoon.device.data.CDeviceDataSource;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.helper.DimmerHueHelper;
import com.lorvivik.connexoon.device.interfaces.CAmbianceDevice;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CDimmerHueSaturationLight extends DimmerHueSaturationLight implements CDevice, CAmbianceDevice {

    public CDimmerHueSaturationLight(JSONObject json) {
        super(json);
    }

    @Override
    public Bitmap creatImageToShow() {
        return this.creatImageToShowForAction(null);
    }

    /**
     * Both branches pass HueColorState.UNKNOWN and temperature -1, so only hue, saturation and
     * intensity come from the device or the action.
     */
    @Override
    public Bitmap creatImageToShowForAction(Action action) {
        if (action == null) {
            return getImageForHueLight(this, EPOSDevicesStates.HueColorState.UNKNOWN, getCurrentHue(), getCurrentSaturation(),
                    getCurrentIntensity(), -1, getLampType());
        } else {
            return getImageForHueLight(this, EPOSDevicesStates.HueColorState.UNKNOWN, getHueFromAction(action), getSaturationFromAction(action),
                    getIntensityFromAction(action), -1, getLampType());
        }
    }

    @Override
    public View getControllView(Context context) {
        return getControllViewForAction(context, null);
    }

    @Override
    public View getControllView(Context context, boolean select) {
        return getControllView(context);
    }

    @Override
    public View getControllViewForAction(Context context, Action action) {
        return getControllViewForAction(context, action, CEnums.SteerControlViewType.SteerControlViewTypeExecution);
    }

    /**
     * A new view is built on each call and initialized from this device and the action; viewType
     * is not used.
     */
    @Override
    public View getControllViewForAction(Context context, Action action, CEnums.SteerControlViewType viewType) {
        DimmerHueSaturationLightView huesatview = new DimmerHueSaturationLightView(context);
        huesatview.initializeWithAction(this, action);
        return huesatview;
    }

    /**
     * Captures hue, saturation and intensity as one action addressed to this device's URL. Returns
     * null when the helper produces no commands.
     */
    @Override
    public Action getCurrentAction() {
        List<Command> commands = new ArrayList<Command>();
        List<Command> tempcoms = DeviceCommandUtils.getCommandsForHueSaturationLight(getCurrentHue(), getCurrentSaturation(), getCurrentIntensity());
        if (tempcoms.size() > 0) {
            for (Command com : tempcoms)
                commands.add(com);
        }
        if (commands.size() < 1)
            return null;
        Action action = new Action(getDeviceUrl());
        action.setCommands(commands);
        return action;
    }

    @Override
    public int getRessourceColorId() {
        return LORVIVIK_YELLOW;
    }

    @Override
    public boolean isInCalendaDay() {
        return true;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, CEnums.SteerControlViewType viewType) {
        return true;
    }

    @Override
    public CDeviceDataSource getDeviceDataSource(Device device) {
        return new CDataSourceDefault();
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    /**
     * The label reflects only the action's intensity; hue and saturation are not described.
     */
    @Override
    public String getActionName(Action action, boolean isFromLongClick) {
        int intensity = getIntensityFromAction(action);
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(intensity), isFromLongClick);
    }

    /**
     * Sends the view's hue, saturation and intensity, with a fixed 0 as the fourth argument. The
     * label is built from the same intensity value.
     */
    @Override
    public void update(DeviceView view) {
        DimmerHueSaturationLightView huesatview = (DimmerHueSaturationLightView) view;
        String labelDevice = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(huesatview.getIntensity()));
        applySetHueSaturationBrightnessIntensity(huesatview.getHue(), huesatview.getSaturation(), huesatview.getIntensity(), 0, labelDevice);
    }

    /**
     * Fills the intensity placeholder of the light_setat string; for example, intensity 40
     * replaces ${intensity} with "40".
     */
    public static String getCommandLabel(int intensity) {
        return Connexoon.CONTEXT.getResources().getString(
                R.string.vendor_common_common_js_commands_light_setat).replace("${intensity}", "" + intensity);
    }

    /**
     * Picks the icon variant by intensity bucket, named base name + "_" + bucket. Bucket 0 is
     * returned undecorated; a resolvable variant gets a centred colour dot with a 10 dp radius.
     */
    public static Bitmap getImageForHueLight(Device device, EPOSDevicesStates.HueColorState state, int hue, int saturation, int intensity, int temperature,
                                             EPOSDevicesStates.HueLampType hueLampType) {

        String ressourceName = DeviceImageHelper.getDeviceDefaultResourceName(device);
        float pixel = Connexoon.CONTEXT.getResources().getDisplayMetrics().density;
        int intensityImgId = DeviceStateUtils.getValueForDeviceStateValue(intensity);
        String intensityResourceName = ressourceName + "_" + intensityImgId;
        if (intensityImgId == 0) {
            return DeviceImageHelper.getBitmapForResourceName(intensityResourceName);
        }
        Bitmap img;
        int ressourceId = DeviceImageHelper.getIdentifierForResourceName(intensityResourceName);
        if (ressourceId > 0) {
            img = DeviceImageHelper.getBitmapForResourceId(ressourceId);
            // The copy is mutable, which Canvas requires, so the dot is drawn on it rather than on
            // the loaded bitmap.
            img = img.copy(DeviceImageHelper.BITMAP_CONFIG, true);
            Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas itemCanvas = new Canvas(img);
            itemPaint.setColor(DimmerHueHelper.getImageColorForHueLamp(state, hue, saturation, temperature));
            itemCanvas.drawCircle((itemCanvas.getWidth() / 2), (itemCanvas.getHeight() / 2), 10 * pixel, itemPaint);
            return img;
        }

        // A name with no resolvable id is still loaded by name, without any decoration.
        img = DeviceImageHelper.getBitmapForResourceName(intensityResourceName);
        return img;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    /**
     * No default ambiance action is offered, whatever the type or direction.
     */
    @Override
    public Action getDefaultActionForAmbiance(CEnums.AmbianceType ambianceType, boolean positiveAction) {
        return null;
    }
}
