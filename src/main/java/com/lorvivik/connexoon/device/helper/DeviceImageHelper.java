/*
 * Every lookup goes through getIdentifierForResourceName, which asks the app's resources for a
 * drawable of that name in Connexoon.PACKAGE_NAME and gets 0 when none exists. Bitmaps are then
 * fetched through ImageCacheHelper by getBitmap. The image methods build a name on
 * getDeviceDefaultResourceName and try the most specific name first. They fall back step by step,
 * ending at device_unknown when even the base name has no drawable. The prefix and suffix
 * constants come from IResourceName.
 */
package com.lorvivik.connexoon.device.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.device.interfaces.IResourceName;
import com.lorvivik.connexoon.enums.CEnums;
import com.lorvivik.connexoon.utils.ImageCacheHelper;

import java.util.Locale;

/**
 * Device images found by resource name: "device_state_" (or "sensor_" for sensors) followed by the
 * device's widget name in lower case, then a state suffix such as "_0" ... "_100", "_up", "_on".
 * A name without a drawable gives the unknown-device image.
 */
public class DeviceImageHelper implements IResourceName {

    /**
     * ARGB_8888 gives four bytes per pixel, including alpha.
     */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Shared by every caller and mutable; a change made to it affects all drawing that uses it,
     * such as checkDeadSensor.
     */
    public static final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private static final String PREFIX_HUE_LAMP = "hue_icon_";

    public static Bitmap getBitmap(int resId) {
        return ImageCacheHelper.getBitmap(resId);
    }

    /**
     * @param resId a drawable id; 0 gives the unknown-device image
     */
    public static Bitmap getBitmapForResourceId(int resId) {
        // getIdentifier returns 0 for an unknown name, so any id that is not positive falls back
        // to the unknown-device image.
        return getBitmap(resId > 0 ? resId : R.drawable.device_unknown);
    }

    /**
     * @return the drawable id of that name, 0 when there is none
     */
    public static int getIdentifierForResourceName(String name) {
        return Connexoon.CONTEXT.getResources().getIdentifier(name, "drawable", Connexoon.PACKAGE_NAME);
    }

    public static Bitmap getBitmapForResourceName(String name) {
        return getBitmapForResourceId(getIdentifierForResourceName(name));
    }

    /**
     * Image of a state that has its own opaque drawable, such as a sensor's "_disabled" one.
     */
    public static Bitmap getOpaqueImage(String name) {
        return getBitmapForResourceName(name);
    }

    /**
     * @return the base of the device's image names, e.g. "device_state_positionablerollershutter"
     * or "sensor_temperaturesensor"
     */
    public static String getDeviceDefaultResourceName(Device device) {
        // A Sensor takes the sensor prefix and every other device the device-state prefix.
        // Locale.ROOT keeps the lower-casing independent of the phone's language.
        String prefix = device instanceof Sensor ? PREFIX_SENSOR_RESSOURCE_NAME : PREFIX_RESSOURCE_NAME;
        return prefix + device.getWidget().toLowerCase(Locale.ROOT);
    }

    /**
     * @return the drawable id of the device's base image name, or of the unknown-device image
     */
    public static int getDefaultImageResForDevice(Device device) {
        int resId = getIdentifierForResourceName(getDeviceDefaultResourceName(device));
        return resId > 0 ? resId : R.drawable.device_unknown;
    }

    /**
     * @param zones the zones of the command, e.g. "A,C"
     * @return the drawable id of base name + "_" + the zone letters ("_ac"), else the default image
     */
    public static int getImageForAlarmController(Device device, String zones) {
        // Non-letters are removed before lower-casing, so "A,C" becomes "ac". A null zone string,
        // or one without letters, ends the name in a bare "_", which falls back to the default
        // image unless a drawable has that exact name.
        String letters = zones == null ? "" : zones.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.ROOT);
        int resId = getIdentifierForResourceName(getDeviceDefaultResourceName(device) + "_" + letters);
        return resId > 0 ? resId : getDefaultImageResForDevice(device);
    }

    public static Bitmap getImageForHueType(EPOSDevicesStates.HueLampType type) {
        // Without a drawable for this lamp type, the generic hue_icon is used.
        int resId = getIdentifierForResourceName(PREFIX_HUE_LAMP + type.toString().toLowerCase(Locale.ROOT));
        return getBitmap(resId > 0 ? resId : R.drawable.hue_icon);
    }

    public static Bitmap getImageForRTS(Device device, EPOSDevicesStates.RTSState state, CEnums.RTSType type) {
        // A timer of 0 means the "_timer" variant is never tried.
        return getImageForRTS(device, state, type, 0);
    }

    /**
     * Image of an RTS device for its last command: base name + "_up"/"_down"/"_my" (upDown),
     * "_on"/"_off"/"_my" (onOff) or "_open"/"_close"/"_my" (openClose), "_unknown" otherwise; with a
     * running timer "_timer" is added when such a drawable exists. Falls back to the base name.
     */
    public static Bitmap getImageForRTS(Device device, EPOSDevicesStates.RTSState state, CEnums.RTSType type, int timer) {
        String base = getDeviceDefaultResourceName(device);
        String name = base + getRTSSuffix(state, type);

        int resId = 0;
        // Example: an upDown device in state UP with timer 30 tries base_up plus the timer suffix,
        // then base_up, then base; getBitmapForResourceId ends at device_unknown if all three
        // fail.
        if (timer > 0) {
            resId = getIdentifierForResourceName(name + RESOURCE_NAME_TIMER);
        }
        if (resId <= 0) {
            resId = getIdentifierForResourceName(name);
        }
        if (resId <= 0) {
            resId = getIdentifierForResourceName(base);
        }
        return getBitmapForResourceId(resId);
    }

    private static String getRTSSuffix(EPOSDevicesStates.RTSState state, CEnums.RTSType type) {
        // MY wins for every type. Only UP and DOWN are mapped by type; every other state, null
        // included, gets the unknown suffix.
        if (state == EPOSDevicesStates.RTSState.MY) {
            return RESOURCE_NAME_MY;
        }
        boolean up = state == EPOSDevicesStates.RTSState.UP;
        if (!up && state != EPOSDevicesStates.RTSState.DOWN) {
            return RESOURCE_NAME_UNKNOWN;
        }
        switch (type) {
            case onOff:
                return up ? RESOURCE_NAME_ON : RESOURCE_NAME_OFF;
            case openClose:
                return up ? RESOURCE_NAME_OPEN : RESOURCE_NAME_CLOSE;
            // upDown and any other type give up/down.
            default:
                return up ? RESOURCE_NAME_UP : RESOURCE_NAME_DOWN;
        }
    }

    /**
     * Marks a dead sensor with the dead-battery image in the top right corner.
     */
    public static void checkDeadSensor(Canvas canvas, Sensor sensor) {
        if (sensor.isSensorDead()) {
            Bitmap battery = getBitmapForResourceName(RESOURCE_NAME_BATTERY_DEAD);
            // x is the canvas width minus the bitmap width, so the bitmap's right edge meets the
            // canvas edge; a 120 px canvas and a 24 px bitmap give x 96.
            canvas.drawBitmap(battery, canvas.getWidth() - battery.getWidth(), 0, mBitmapPaint);
        }
    }
}
