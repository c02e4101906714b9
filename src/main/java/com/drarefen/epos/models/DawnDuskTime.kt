package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Object containing a time
 * @property hours Number of hours in this time
 * @property minutes Number of minutes in this time
 * @property utc UTC value of this time
 */
data class DawnDuskTime(val hours: Int, val minutes: Int, val utc: Long) {
    /**
     * Missing keys fall back to 0, so an empty object yields 00:00 with utc 0.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("hours"),
        jsonObject.optInt("minutes"),
        jsonObject.optLong("utc")
    )
}
