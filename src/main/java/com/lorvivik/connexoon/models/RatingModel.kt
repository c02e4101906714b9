/*
 * Holds one rating: its rate, comment, platform, date and version. It converts the rating to and
 * from a flat JSON object, where the rate is stored under the key "rating". toString renders that
 * same JSON text.
 */
package com.lorvivik.connexoon.models

import org.json.JSONException
import org.json.JSONObject

class RatingModel {
    var comment: String? = null
        set(value) {
            field = value
        }
    var date: String = ""
        set(value) {
            field = value
        }
    var platform: String? = null
        set(value) {
            field = value
        }
    var rate: String = ""
        set(value) {
            field = value
        }
    var version: String = ""
        set(value) {
            field = value
        }

    /**
     * Builds the text from toJson; if that throws a JSONException, the trace is printed and an
     * empty string is returned instead.
     */
    override fun toString(): String {
        var ratingModelString = ""
        try {
            val ratingModelJsonObject: JSONObject = toJson(this)
            ratingModelString = ratingModelJsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ratingModelString
    }

    companion object {
        @Throws(JSONException::class)
        @Suppress("DEPRECATION")
        fun fromJson(json: String): RatingModel {
            // Malformed text makes this constructor throw a JSONException, which fromJson passes
            // on to its caller.
            val ratingModelJSONObject = JSONObject(json)
            val ratingModel = RatingModel()
            // A missing "rating" key defaults to "0". For the other keys, optString yields "" when
            // absent, so comment and platform are non-null after parsing.
            ratingModel.rate = ratingModelJSONObject.optString("rating", "0")
            ratingModel.comment = ratingModelJSONObject.optString("comment")
            ratingModel.platform = ratingModelJSONObject.optString("platform")
            ratingModel.date = ratingModelJSONObject.optString("date")
            ratingModel.version = ratingModelJSONObject.optString("version")

            return ratingModel
        }

        @Throws(JSONException::class)
        fun toJson(ratingModel: RatingModel?): JSONObject {
            var ratingModelJsonObject: JSONObject?
            if (ratingModel != null) {
                ratingModelJsonObject = JSONObject()
                ratingModelJsonObject.put("rating", ratingModel.rate)
                // In org.json, put with a null value removes the key, so a null comment or
                // platform is left out of the output.
                ratingModelJsonObject.put("comment", ratingModel.comment)
                ratingModelJsonObject.put("platform", ratingModel.platform)
                ratingModelJsonObject.put("date", ratingModel.date)
                ratingModelJsonObject.put("version", ratingModel.version)
            } else {
                ratingModelJsonObject = JSONObject()
            }

            return ratingModelJsonObject!!
        }
    }
}
