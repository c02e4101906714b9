/*
 * Turns a device JSON object into a Device by reflection. The widget name picks the class, the
 * class's JSONObject constructor is called, and the resolved widget name is stored on the result.
 */
package com.drarefen.epos.device

import org.json.JSONObject

class DefaultDeviceFactory : DeviceFactory() {

    @Throws(Exception::class)
    override fun getDevice(device: JSONObject): Device {
        // The widget name picks the class of the same simple name in the overkiz package; an
        // unknown widget throws ClassNotFoundException.
        val widget = device.optString("widget").ifEmpty { device.optString("widgetName") }.ifEmpty {
            // Falls back from "widget" to "widgetName" and then to definition.widgetName. When
            // none is present, the class name ends in a dot and the lookup fails.
            device.optJSONObject("definition")?.optString("widgetName") ?: ""
        }
        val clazz = Class.forName("com.drarefen.epos.device.overkiz.$widget")
        // Each device class needs a public (JSONObject) constructor.
        val out = clazz.getConstructor(JSONObject::class.java).newInstance(device) as Device
        out.widget = widget
        return out
    }
}
