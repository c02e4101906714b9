/*
 * Plain holder for the values one widget action carries: the action oid, a scheduled oid, a delay,
 * a geofencing flag and the group name shown to the user.
 */
package com.lorvivik.connexoon.widgets;

public class WidgetActionModel {
	
	private String oid = "";
	private String oidScheduled ="";
	private int timeDelay = -1;
	private boolean hasGeofencing = false;
	private String actionGroupName = "No action";
	
	/**
	 * Takes every field, so the initializers above are always replaced. The delay parameter is
	 * named in minutes.
	 */
	public WidgetActionModel(String oid,String oidScheduled,int timeDelayedInMinutes,boolean hasGeofencing,String actionGroupName){
		this.oid = oid;
		this.oidScheduled = oidScheduled;
		this.timeDelay = timeDelayedInMinutes;
		this.hasGeofencing = hasGeofencing;
		this.actionGroupName = actionGroupName;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOidScheduled() {
		return oidScheduled;
	}

	public void setOidScheduled(String oidScheduled) {
		this.oidScheduled = oidScheduled;
	}

	public int getTimeDelay() {
		return timeDelay;
	}

	public void setTimeDelay(int timeDelay) {
		this.timeDelay = timeDelay;
	}

	public boolean isHasGeofencing() {
		return hasGeofencing;
	}

	public void setHasGeofencing(boolean hasGeofencing) {
		this.hasGeofencing = hasGeofencing;
	}

	public String getActionGroupName() {
		return actionGroupName;
	}

	public void setActionGroupName(String actionGroupName) {
		this.actionGroupName = actionGroupName;
	}
	
	
	
	

}
