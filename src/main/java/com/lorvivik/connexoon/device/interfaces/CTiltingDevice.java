package com.lorvivik.connexoon.device.interfaces;

/**
 * A device which reacts on the tilting gesture with a tilt-command.
 */
public interface CTiltingDevice {

	/**
	 * The device is tilting to a positiv direction
	 * @param degree The degree which the device is current attiude has.
	 * @param stept	 The way the device tilt in a given time
	 * */
	void deviceTiltPositiv(int degree, int stept);

	/**
	 * The device is tilting to a negative direction
	 * @param degree The degree which the device is current attiude has.
	 * @param stept	 The way the device tilt in a given time
	 * */
	void deviceTiltNegativ(int degree, int stept);
}
