/*
 * Represents a picture from a camera, identified by its "pictureId" JSON field and ordered by its
 * timestamp.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class Picture(
    jsonObject: JSONObject,
    val cameraId: String?,
    val sessionId: String?,
    val gatewayId: String
) :
    Comparable<Picture> {
    var id: String? = jsonObject.optString("pictureId")
    var timeStamp: Long = 0

    @Deprecated("Deprecated variable")
    val imageManagerPictureKey: String
        get() = id + cameraId

    /**
     * Default constructor
     *
     * @param jsonObject the object to parse
     */
    init {
        try {
            timeStamp = jsonObject.optLong("timestamp")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Equality and hashCode use only id, so pictures with the same id match even across cameras or
     * gateways.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Picture) {
            return false
        }
        return other.id == this.id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun compareTo(other: Picture): Int {
        // The arguments are swapped, so sorting puts the largest timestamp, the newest, first.
        return other.timeStamp.compareTo(
            timeStamp
        )
    }
}
