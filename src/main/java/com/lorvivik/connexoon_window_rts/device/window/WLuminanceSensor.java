/*
 * Wraps CLuminanceSensor unchanged under its own class name, and the constructor hands the device
 * JSON straight to the parent, which does all the parsing.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.lorvivik.connexoon.alldevices.CLuminanceSensor;

import org.json.JSONObject;

/**
 * Adds no behaviour; it exists so the factory can find WLuminanceSensor for the
 * "LuminanceSensor" widget type.
 */
public class WLuminanceSensor extends CLuminanceSensor {

    /**
     * Constructor
     *
     * @param json the device json
     */
    public WLuminanceSensor(JSONObject json) {
        super(json);
    }

}
