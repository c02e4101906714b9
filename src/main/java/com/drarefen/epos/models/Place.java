/*
 * A place read from its JSON, with the root flag supplied by the caller rather than read from the
 * data. Missing keys give empty strings through optString. The oid, the parent and the metadata
 * are fixed; the type, the label and placeName can be changed. placeName starts as a copy of the
 * label but is a separate field, so a later setLabel does not change it, nor does setPlaceName
 * change the label.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * A place (room, floor ...) of the setup, read from the server's place JSON; the root place
 * holds all the others. placeName starts as the label.
 */
public class Place {

    private final String oid;
    private final String parentPlaceOID;
    private final String metadata;
    private final boolean root;
    private String placeType;
    private String label;
    private String placeName;

    public Place(JSONObject json, boolean root) {
        this.oid = json.optString("oid");
        this.parentPlaceOID = json.optString("parentPlaceOID");
        this.placeType = json.optString("type");
        this.label = json.optString("label");
        this.placeName = this.label;
        this.metadata = json.optString("metadata");
        this.root = root;
    }

    public String getOid() {
        return oid;
    }

    /**
     * Returns the same oid as getOid, under a second name.
     */
    public String getPlaceOID() {
        return oid;
    }

    public String getParentPlaceOID() {
        return parentPlaceOID;
    }

    public String getMetadata() {
        return metadata;
    }

    public boolean isRoot() {
        return root;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
