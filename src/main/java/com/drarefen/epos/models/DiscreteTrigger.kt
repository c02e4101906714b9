/*
 * Keeps the trigger's JSON as received and sends it back unchanged. Only the oid is read from it,
 * and it is empty when the key is missing.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * A setup trigger on a discrete device state, kept as its JSON; oid is empty until the server
 * has created it.
 */
class DiscreteTrigger(private val json: JSONObject) {
    val oid: String = json.optString("oid")

    fun toJSON(): String = json.toString()
}
