/*
 * Callback that showLockOriginDialog runs when cancel is pressed.
 */
package com.lorvivik.connexoon.devices.popup;

public interface IDevicePopupListener {

    void onCancelPressed();
}
