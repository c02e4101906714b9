package com.lorvivik.connexoon.models;

import com.drarefen.epos.device.Device;

import java.io.Serializable;

/**
 * One device kind of the add device lists: its icon, title, the string ids of its pairing steps,
 * the icon shown on the steps, its device type and an optional sub type (null when it has none).
 * The device is set once pairing has created it; it is left out of the serialized form.
 */
public class AddDeviceItem implements Serializable {

	private int icon;
	private String title;
	private int[] texts;
	private int actionIcon;
	private Object type;
	private String subtype;
	private transient Device device;

	public AddDeviceItem(int icon, String title, int[] texts, int actionIcon, Object type, String subtype) {
		this.icon = icon;
		this.title = title;
		this.texts = texts;
		this.actionIcon = actionIcon;
		this.type = type;
		this.subtype = subtype;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public int[] getTexts() {
		return texts;
	}

	public int getActionIcon() {
		return actionIcon;
	}

	public Object getType() {
		return type;
	}

	public String getSubtype() {
		return subtype;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

}
