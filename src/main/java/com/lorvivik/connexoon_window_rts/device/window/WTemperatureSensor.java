/*
 * Wraps CTemperatureSensor unchanged under its own class name, and the constructor hands the
 * device JSON straight to the parent, which does all the parsing.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.lorvivik.connexoon.alldevices.CTemperatureSensor;

import org.json.JSONObject;

/**
 * Adds no behaviour; it exists so the factory can find WTemperatureSensor for the
 * "TemperatureSensor" widget type.
 */
public class WTemperatureSensor extends CTemperatureSensor {

    /**
     * Constructor
     *
     * @param json the device json
     */
    public WTemperatureSensor(JSONObject json) {
        super(json);
    }

}
