/*
 * Describes one row of the dashboard history list. One of two constructors builds it, depending on
 * whether the row is a date header or an execution.
 */
package com.lorvivik.connexoon.models;

import java.util.List;

/**
 * One group row of the dashboard history list: either a date header (label only) or an execution
 * with its status icon (-1 for none), its smart and calendar flags, its child lines and colours.
 */
public class TDahsboardElement {

	private String label;
	/**
	 * The -1 stays when the header constructor is used and means no status icon.
	 */
	private int leftResource = -1;
	private boolean smart;
	private boolean calendar;
	private List<String> children;
	private boolean header;
	private List<Integer> color;

	/**
	 * Header rows leave children and color null and both flags false.
	 */
	public TDahsboardElement(String label, boolean header) {
		this.label = label;
		this.header = header;
	}

	public TDahsboardElement(String label, int leftResource, boolean smart, boolean calendar, List<String> children, boolean header) {
		this.label = label;
		this.leftResource = leftResource;
		this.smart = smart;
		this.calendar = calendar;
		this.children = children;
		this.header = header;
	}

	public String getLabel() {
		return label;
	}

	public int getLeftResource() {
		return leftResource;
	}

	public List<String> getChildren() {
		return children;
	}

	public boolean isHeader() {
		return header;
	}

	/**
	 * Set after construction; color stays null until then.
	 */
	public void setColor(List<Integer> color) {
		this.color = color;
	}

}
