/*
 * Hue/saturation dimmer light built from JSON by its parent that defines defaults for the bottom
 * ambiance slots only. BottomLeft maps to Off and BottomRight to On.
 */
package com.lorvivik.connexoon_window_rts.device.window;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.alldevices.CDimmerHueSaturationLight;
import com.lorvivik.connexoon.enums.CEnums;

import org.json.JSONObject;

public class WDimmerHueSaturationLight extends CDimmerHueSaturationLight {

	/**
	 * Constructor
	 * 
	 * @param json
	 *            the device json
	 */
	public WDimmerHueSaturationLight(JSONObject json) {
		super(json);
	}

	/**
	 * TopLeft, TopRight and every other slot hit default, leave command null and make the method
	 * return null. widgetSize is ignored.
	 */
	@Override
	public Action getDefaultActionForAmbiance(CEnums.AmbianceType type,
			boolean widgetSize) {
		Command command = null;
		switch (type) {
		case BottomLeft:
			command = DeviceCommandUtils.getOffCommand();
			break;
		case BottomRight:
			// Falling through into default changes nothing, because default only breaks.
			command = DeviceCommandUtils.getOnCommand();
		default:
			break;
		}
		if (command != null) {
			Action action = new Action(getDeviceUrl());
			action.addCommand(command);
			return action;
		}
		return null;
	}
}
