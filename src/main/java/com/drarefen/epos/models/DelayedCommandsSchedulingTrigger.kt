/*
 * Wraps the trigger's JSON object; toJSON returns its text unchanged, with nothing parsed or
 * checked.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * A setup trigger that runs commands after a delay, kept as its JSON.
 */
class DelayedCommandsSchedulingTrigger(private val json: JSONObject) {

    fun toJSON(): String = json.toString()
}
