/*
 * Contract for a measured device state whose history can be graphed: it supplies display data and
 * a graph delegate, and adjusts each history value against a graph request.
 */
package com.lorvivik.connexoon.device.interfaces;

import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.lorvivik.connexoon.graph.TGraphRequest;
import com.lorvivik.connexoon.graph.delegate.GraphDelegate;

public interface IHistoryValue {
	String getUnit();

	float getCurrentMeasure();

	String getStateName();

	int getImageDetailResourceId();

	GraphDelegate getGraphDelegate();

	DeviceStateHistoryValue getModulatedValue(DeviceStateHistoryValue stateHistoryValue, TGraphRequest tGraphRequest);


}
