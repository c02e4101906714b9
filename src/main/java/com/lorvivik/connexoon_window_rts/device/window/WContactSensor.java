/*
 * Wraps CContactSensor unchanged under its own class name, and the constructor hands the device
 * JSON straight to the parent, which does all the parsing.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.lorvivik.connexoon.alldevices.CContactSensor;

import org.json.JSONObject;

/**
 * Adds no behaviour; it exists so the factory can find WContactSensor for the
 * "ContactSensor" widget type.
 */
public class WContactSensor extends CContactSensor {

    /**
     * Constructor
     *
     * @param json the device json
     */
    public WContactSensor(JSONObject json) {
        super(json);
    }

}
