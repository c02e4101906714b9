package com.lorvivik.connexoon.device.interfaces;

/**
 * If-Then-Interface:
 * used to get the specific title for a device.
 *
 */

public interface CIfThenSeekBarDevice {

    /**
     * Title shown for this device in the if-then seek bar.
     */
    String getTitle();

}
