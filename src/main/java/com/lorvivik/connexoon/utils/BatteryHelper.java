/*
 * Maps a battery state to one of four battery bitmaps that are loaded once, when the class is
 * initialized.
 */
package com.lorvivik.connexoon.utils;

import android.graphics.Bitmap;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;

public class BatteryHelper {
    private static final Bitmap batteryDead = DeviceImageHelper.getBitmapForResourceName("battery_dead");
    private static final Bitmap batteryLow = DeviceImageHelper.getBitmapForResourceName("battery_low");
    private static final Bitmap batterySpent = DeviceImageHelper.getBitmapForResourceName("battery_spent");
    private static final Bitmap batteryFull = DeviceImageHelper.getBitmapForResourceName("battery_full");

    public static Bitmap getBitmapForBatteryState(EPOSDevicesStates.BatteryState state) {
        // A null state throws NullPointerException at the switch; MAINTENANCE_REQUIRED shares the
        // dead image, UNKNOWN returns null so callers must handle a missing icon, and any other
        // state shows full.
        switch (state) {
            case DEAD:
                return batteryDead;
            case NO_DEFECT:
                return batteryFull;
            case LOW:
                return batteryLow;
            case MAINTENANCE_REQUIRED:
                return batteryDead;
            case UNKNOWN:
                return null;
            default:
                return batteryFull;
        }
    }
}
