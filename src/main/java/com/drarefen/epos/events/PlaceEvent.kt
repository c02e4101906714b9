/*
 * Describes changes to a place within a setup as three event types sharing setupOID and placeOID.
 * Created and Updated carry the same place record (parent, numeric type, label, metadata), while
 * Deleted carries only the identifiers; each can be built directly or from a JSONObject.
 */
package com.drarefen.epos.events

import org.json.JSONObject

/**
 * The private constructor means the three nested classes below are the only possible subclasses.
 */
abstract class PlaceEvent private constructor(timestamp: Long, name: String,
                          val setupOID: String, val placeOID: String) : Event(timestamp, name) {
    class Created(timestamp: Long,
                  name: String,
                  setupOID: String,
                  placeOID: String,
                  open val parentPlaceOID: String,
                  open val type: Int,
                  open val label: String,
                  open val metadata: String) : PlaceEvent(timestamp, name, setupOID, placeOID) {
        /**
         * Missing keys fall back to the opt* defaults, 0 for type and an empty string for text, so
         * a partial payload still yields an event.
         */
        constructor(json: JSONObject): this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            placeOID = json.optString("placeOID"),
            parentPlaceOID = json.optString("parentPlaceOID"),
            type = json.optInt("type"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
        )
    }

    class Updated(timestamp: Long,
                  name: String,
                  setupOID: String,
                  placeOID: String,
                  open val parentPlaceOID: String,
                  open val type: Int,
                  open val label: String,
                  open val metadata: String) : PlaceEvent(timestamp, name, setupOID, placeOID) {
        /**
         * Same field mapping as Created; the two differ only by their class.
         */
        constructor(json: JSONObject): this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            placeOID = json.optString("placeOID"),
            parentPlaceOID = json.optString("parentPlaceOID"),
            type = json.optInt("type"),
            label = json.optString("label"),
            metadata = json.optString("metadata"),
        )
    }

    class Deleted(timestamp: Long,
                  name: String,
                  setupOID: String,
                  placeOID: String) : PlaceEvent(timestamp, name, setupOID, placeOID) {
        /**
         * Reads only the two identifiers; any place details in the JSON are ignored.
         */
        constructor(json: JSONObject): this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            placeOID = json.optString("placeOID"),
        )
    }
}
