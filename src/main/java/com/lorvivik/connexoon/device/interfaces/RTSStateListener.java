/*
 * Callback interface that passes each new RTS state to its implementer.
 */
package com.lorvivik.connexoon.device.interfaces;

import com.drarefen.epos.device.EPOSDevicesStates;

public interface RTSStateListener {
    void onStateChange(EPOSDevicesStates.RTSState state);
}
