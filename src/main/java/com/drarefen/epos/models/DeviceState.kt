/*
 * Holds a named device state with a CommandParameter.Type, built directly or from JSON. Equality
 * and hashing use only the name, ignoring case, so states differing only in casing match in sets
 * and maps.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class DeviceState() {
    var name: String = ""
    var value: String = ""
    var type = CommandParameter.Type.INTEGER
    /**
     * -1 marks an unknown update time; the JSON constructor keeps it when lastUpdateTime is
     * absent.
     */
    var lastUpdateTime: Long = -1
    var genericValue: JSONObject? = null

    constructor(
        name: String,
        type: CommandParameter.Type = CommandParameter.Type.INTEGER,
        value: String = ""
    ) : this() {
        this.name = name
        this.type = type
        this.value = value
    }

    @Deprecated(
        "constructor with type as String",
        ReplaceWith("constructor (name: String, type: CommandParameter.Type, value: String)")
    )
    constructor(name: String, type: String, value: String) : this(name, CommandParameter.Type.fromString(type), value)
    constructor(json: JSONObject) : this() {
        name = json.optString("name")
        type = CommandParameter.Type.fromString(json.optString("type"))
        value = json.optString("value")
        // Filled only when value is itself a JSON object; a plain string value leaves this null.
        genericValue = if (json.has("value")) json.optJSONObject("value") else null
        lastUpdateTime = if (json.has("lastUpdateTime")) json.optLong("lastUpdateTime", -1) else -1
    }

    @Deprecated(
        "DeviceState type is enum",
        ReplaceWith("setType(type: CommandParameter.Type)")
    )
    fun setType(type: String) {
        this.type = CommandParameter.Type.fromString(type)
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is DeviceState
                && other.name.equals(name, true)
    }

    override fun hashCode(): Int {
        // Folding each character through uppercase then lowercase keeps this hash consistent with
        // the case-insensitive equals.
        return name.map { Character.toLowerCase(Character.toUpperCase(it)) }.joinToString("").hashCode()
    }
}
