package com.lorvivik.connexoon.device.interfaces;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.DeviceStateHistoryValue;

/**
 * Sensor exposing a named current state and its battery level, each with a localized label.
 */
public interface ISensorWithStates {
	/**
	 * get the current state of the sensor (e.g. open,closed....)
	 * @return the name of the current state
	 * */
	String getCurrentState();


	/**
	 * get the stateName of the sensor like Opening for an OpeningSensor
	 * @return the stateName
	 * */
	String getStateName();

	/**
	 * get Name of the current state (opened/moved)
	 * @return the name of the current state for the locale
	 * */

	String getLabelForCurrentState();

	/**
	 * get the current Batterystate  (e.g. full,ok,dead)
	 * @return BatteryState like full,ok
	 * */

	EPOSDevicesStates.BatteryState getCurrentBatteryState();

	/**
	 * Returns the localized label for a stored history state, which may differ from the current
	 * state.
	 */
	String getStringLocale(DeviceStateHistoryValue state);



}
