package com.lorvivik.connexoon.device.interfaces;

/**
 * configs a device to a Dialog, which ask for a time.
 *
 */
public interface ITimerDevice {

	/**
	 * get the timer of an device.
	 * @return timer which is needed by the device
	 * */

	int getTimer();
}
