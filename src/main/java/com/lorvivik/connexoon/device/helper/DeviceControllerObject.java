/*
 * Holds one device-controller entry, built either from resource ids and an enabled flag or from a
 * bitmap, a text value and a tag, and exposes it through getters only, with no setters.
 */
package com.lorvivik.connexoon.device.helper;

import android.graphics.Bitmap;

/**
 * Object to describe the device controller
 */
public class DeviceControllerObject
{
    private int drawable;
    private int stringRes;
    private boolean isEnabled;
    private Bitmap drawableBitmap;
    private String stringValue;
    private String extraTag;

    /**
     * Resource-id form. drawableBitmap, stringValue and extraTag stay null.
     */
    public DeviceControllerObject(int drawable, int stringRes, boolean isEnabled) {
        this.drawable = drawable;
        this.stringRes = stringRes;
        this.isEnabled = isEnabled;
    }

    /**
     * Bitmap form. drawable and stringRes stay 0 and isEnabled stays false, so callers must know
     * which form they hold before reading its getters.
     */
    public DeviceControllerObject(Bitmap drawableBitmap, String stringValue, String extraTag)
    {
        this.drawableBitmap = drawableBitmap;
        this.stringValue = stringValue;
        this.extraTag = extraTag;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getStringRes() {
        return stringRes;
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public Bitmap getDrawableBitmap()
    {
        return drawableBitmap;
    }

    public String getStringValue()
    {
        return stringValue;
    }

    public String getExtraTag()
    {
        return extraTag;
    }
}
