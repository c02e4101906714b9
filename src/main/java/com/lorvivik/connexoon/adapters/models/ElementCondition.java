/*
 * Holds a condition's title, two action strings and its enabled and on flags, all set through the
 * one constructor and open to change through plain setters.
 */
package com.lorvivik.connexoon.adapters.models;

public class ElementCondition {

	private String title;
	private String actionOne;
	private String actionTwo;
	/**
	 * These true defaults are always overwritten, because the only constructor assigns both flags
	 * from its arguments.
	 */
	private boolean isEnabled = true;
	private boolean isOn = true;

	public ElementCondition(String title, boolean isEnabled,  boolean isOn, String actionOne, String actionTwo) {
		this.title = title;
		this.isEnabled = isEnabled;
		this.isOn = isOn;

		this.actionOne = actionOne;
		this.actionTwo = actionTwo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActionOne() {
		return actionOne;
	}

	public void setActionOne(String actionOne) {
		this.actionOne = actionOne;
	}

	public String getActionTwo() {
		return actionTwo;
	}

	public void setActionTwo(String actionTwo) {
		this.actionTwo = actionTwo;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

}
