/*
 * One widget's configuration: a label, an action oid, an optional scheduled oid with its time, a
 * geofence flag and a metadata string. It converts to and from a flat JSON object. The JSON
 * constructor and toJSON use the same keys, so WidgetGroup can store a list of these in a file and
 * rebuild them.
 */
package com.lorvivik.connexoon.widgets;

import com.drarefen.epos.sendable.Sendable;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetConfig implements Sendable {
	
	private static final String TAG_NAME = "name";
	private static final String TAG_OID = "oid";
	private static final String TAG_OID_SCHEDULED = "scheduledOid";
	private static final String TAG_SCHEDULED_TIME = "scheduledTime";
	private static final String TAG_GEOFENCE = "geofenceEnabled";
	private static final java.lang.String TAG_METADATA = "metadata";

	private String name;
	
	private String oid;
	
	private String scheduledOid;
	
	private int scheduledTime;
	
	private boolean isGeoFenceEnabled = false;
	
	private String metaData;
	
	

	/**
	 * Leaves scheduledOid null and scheduledTime 0, so toJSON writes no scheduledOid key, because
	 * putOpt skips null values.
	 */
	public WidgetConfig(String name, String oid, String metaData) {
		super();
		this.name = name;
		this.oid = oid;
		this.metaData = metaData;
	}

	public WidgetConfig(String name, String oid, String scheduledOid, int delay, String metadata) {
		super();
		this.name = name;
		this.oid = oid;
		this.metaData = metadata;
		this.scheduledOid = scheduledOid;
		this.scheduledTime = delay;
	}
	
	public WidgetConfig(JSONObject jsonObject ) {
		super();
		
		// A null object leaves every field at its default: strings null, time 0, geofence false.
		if(jsonObject == null){
			return ;
		}
		// optString turns a missing key into an empty string, not null. A config saved from the
		// three-argument constructor therefore comes back with "" as its scheduledOid.
		this.name = jsonObject.optString(TAG_NAME);
		this.oid = jsonObject.optString(TAG_OID);
		this.scheduledOid = jsonObject.optString(TAG_OID_SCHEDULED);
		this.scheduledTime = jsonObject.optInt(TAG_SCHEDULED_TIME);
		this.isGeoFenceEnabled = jsonObject.optBoolean(TAG_GEOFENCE);
		this.metaData = jsonObject.optString(TAG_METADATA);
	}
	
	



	public void setGeoFenceEnabled(boolean isEnabled) {
		this.isGeoFenceEnabled = isEnabled;
	}

	public String toXML() {
		return null;
	}

	@Override
	public String toJSON() {
		JSONObject obj = new JSONObject();
		try {
			obj.putOpt(TAG_NAME, this.name);
			obj.putOpt(TAG_OID, this.oid);
			obj.putOpt(TAG_OID_SCHEDULED, this.scheduledOid);
			obj.putOpt(TAG_SCHEDULED_TIME, this.scheduledTime);
			obj.putOpt(TAG_GEOFENCE, this.isGeoFenceEnabled);
			obj.putOpt(TAG_METADATA, this.metaData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}

	public String getOid() {
		
		return this.oid;
	}

	public String getScheduledOid() {
		return this.scheduledOid;
	}

	public int getScheduledTime() {
		return this.scheduledTime;
	}
	
	public boolean isGeoFenceEnabled(){
		return this.isGeoFenceEnabled;
	}

	/**
	 * @return the metaData
	 */
	public String getMetaData() {
		return metaData;
	}

	/**
	 * Returns the label
	 * @return
	 */
	public String getLabel() {
		
		return this.name;
	}
}
