/*
 * Turns a parsed response object into Picture entries, each built from one element of its pictures
 * array plus the camera, session and gateway ids read from that object; entries keep appending
 * across calls until clearHandler empties the list.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Picture
import java.io.InputStream

class JSONPictureRangeParser : JSONDefaultParser() {
    /**
     * List of picture deserialized
     */
    val pictures: MutableList<Picture> = arrayListOf()

    /**
     * The camera's session id
     */
    var sessionId: String = ""
        private set

    /**
     * The camera's gateway id
     */
    var gatewayId: String = ""
        private set

    /**
     * The camera's id
     */
    var cameraId: String = ""
        private set

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input))
            return false
        if (hasError()) {
            // An error response still returns true and leaves the pictures and ids untouched, so
            // callers must check hasError.
            return true
        }

        mResponseObject?.also {
            sessionId = it.optString("sessionId")
            gatewayId = it.optString("gatewayId")
            cameraId = it.optString("cameraId")

            val picturesArray = it.optJSONArray("pictures")
            // A missing or empty pictures array adds nothing.
            if (picturesArray != null && picturesArray.length() > 0) {
                for (i in 0 until picturesArray.length()) {
                    val pictureJsonObject = picturesArray.optJSONObject(i)
                    pictures.add(Picture(pictureJsonObject, cameraId, sessionId, gatewayId))
                }
            }
        }

        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        pictures.clear()
    }
}
