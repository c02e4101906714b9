/*
 * Builds a Device from its JSON description by finding a widget type and then creating, through
 * reflection, the class in the window package whose simple name is "W" followed by that type. The
 * type is read from "widget" first, then from "widgetName", then from "widgetName" inside
 * "definition", and the first non-empty value wins. The type UpDownHorizontalAwning is rejected
 * unless the server preference reports the Asian server. The overload that takes XML attributes
 * returns null, so only the JSON path produces devices.
 */
package com.lorvivik.connexoon_window_rts.device;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceFactory;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.ConnexoonServer;

import org.json.JSONObject;
import org.xml.sax.Attributes;

public class CDeviceFactory extends DeviceFactory {

    private String TAG = CDeviceFactory.class.getName();

    @Override
    public Device getDevice(JSONObject device) throws Exception {

        if (device == null) {
            throw new IllegalArgumentException(
                    "json objects should not be null");
        }

        // optString gives an empty string, not null, for a missing key, so the empty checks below
        // and the later equalsIgnoreCase call never see null from these lookups.
        String widgetType = device.optString("widget");

        if (StringUtils.isEmpty(widgetType)) {
            widgetType = device.optString("widgetName");
        }

        if (StringUtils.isEmpty(widgetType)) {
            final JSONObject definition = device.optJSONObject("definition");
            if (definition != null) {
                widgetType = definition.optString("widgetName");
            }
        }

        Log.d(TAG, "into device factory JSON");

        // The comparison ignores case, so "upDownHorizontalAwning" is also refused off the Asian
        // server, but the class lookup below uses the type exactly as written.
        if(widgetType.equalsIgnoreCase("UpDownHorizontalAwning")) {
            if(!ConnexoonServer.isAsianServerFromPreference()) {
                throw new IllegalArgumentException("Device not supported for this server");
            }
        }

        // The device class is resolved by name from the widget type
        Class<?> clazz = Class.forName("com.lorvivik.connexoon_window_rts.device.window." + "W" + widgetType);
        // For example, widget "UpDownRollerShutter" loads WUpDownRollerShutter. The class needs a
        // public constructor that takes a JSONObject; any reflection failure propagates as the
        // declared Exception.
        Device device1 = (Device) clazz.getConstructor(JSONObject.class).newInstance(
                device);
        // Stores the type that was actually resolved, which may have come from "widgetName" rather
        // than "widget".
        device1.setWidget(widgetType);
        return device1;
    }

    public Device getDevice(Attributes attributes) throws Exception {
        return null;
    }

}
