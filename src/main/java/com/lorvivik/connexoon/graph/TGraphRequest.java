/*
 * Mutable holder for a chart request: the period type plus start and end times in milliseconds,
 * which MyMarkerView passes to Calendar.setTimeInMillis.
 */
package com.lorvivik.connexoon.graph;

public class TGraphRequest {

	private GraphRequestedType requestType;
	private long fromCalendar;
	private long toCalendar;

	/**
	 * MyMarkerView reads the x index as an hour for TypeDay, as a day offset for TypeWeek and
	 * TypeMonth, and as a month offset for TypeYear.
	 */
	public enum GraphRequestedType {
		TypeDay, TypeMonth, TypeWeek, TypeYear
	}

	public TGraphRequest(GraphRequestedType requestType, long fromCalendar, long toCalendar) {
		super();
		this.requestType = requestType;
		this.fromCalendar = fromCalendar;
		this.toCalendar = toCalendar;
	}

	public long getFromCalendar() {
		return fromCalendar;
	}

	public void setFromCalendar(long fromCalendar) {
		this.fromCalendar = fromCalendar;
	}

	public long getToCalendar() {
		return toCalendar;
	}

	public void setToCalendar(long toCalendar) {
		this.toCalendar = toCalendar;
	}

	public GraphRequestedType getRequestType() {
		return requestType;
	}

	public void setRequestType(GraphRequestedType requestType) {
		this.requestType = requestType;
	}

}
