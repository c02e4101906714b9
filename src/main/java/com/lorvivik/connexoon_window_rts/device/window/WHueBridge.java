/*
 * Hue bridge device that only passes its JSON to the parent constructor and adds no behaviour of
 * its own.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.lorvivik.connexoon.alldevices.CHueBridge;

import org.json.JSONObject;

public class WHueBridge extends CHueBridge
        {

    /**
     * Constructor
     *
     * @param json the device json
     */
    public WHueBridge(JSONObject json) {
        super(json);
    }

}
