/*
 * Holds one list entry: either a device trigger, labelled from the device the manager finds by
 * that URL, or an add-button entry with a fixed or given label.
 */
package com.lorvivik.connexoon.models;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.SetupTrigger;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;

public class SmartAutomationItem {
	
	/**
	 * Read once when the class loads, so Connexoon.CONTEXT must already be set by then.
	 */
	private static final String ADD_LABEL = Connexoon.CONTEXT.getResources().getString(R.string.config_common_js_add);
	String deviceURL;
	SetupTrigger trigger;
	int id = 0;
	String label = null;
	boolean isAddButton = false;
	
	public SmartAutomationItem(String deviceUrl, SetupTrigger trigger, int id) {
		this.deviceURL = deviceUrl;
		this.trigger = trigger;
		this.id = id;
		DeviceManager dm = DeviceManager.getInstance();
		// If no device matches the URL, label stays null, and setDeviceUrl later does not refresh
		// it.
		Device device = dm.getDeviceByUrl(deviceUrl);
		if (device != null)
			label = device.getLabel();
	}
	
	/**
	 * Leaves deviceURL and trigger null.
	 */
	public SmartAutomationItem(boolean isAdd, int id) {
		this.isAddButton = isAdd;
		this.id = id;
		this.label = SmartAutomationItem.ADD_LABEL;
	}
	
	public SmartAutomationItem( boolean isAdd, String label, int id) {
		this.isAddButton = isAdd;
		this.id = id;
		this.label = label;
	}

	public String getDeviceUrl() {
		return deviceURL;
	}

	public void setDeviceUrl(String deviceUrl) {
		this.deviceURL = deviceUrl;
	}

	public SetupTrigger getTrigger() {
		return trigger;
	}

	public void setTrigger(SetupTrigger trigger) {
		this.trigger = trigger;
	}

	public int getId() {
		return id;
	}
	
	public String getSensorLabel() {
		return this.label;
	}
	
	public boolean isAddButton() {
		return this.isAddButton;
	}

}
