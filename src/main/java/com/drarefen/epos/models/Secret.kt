/*
 * Models a secret tied to a target and converts it to and from JSON. The JSON constructor reads
 * flat fields plus a nested "secret" object holding type and value. toJSON writes the same shape
 * but leaves out empty strings and never writes setupOID or oid.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

class Secret : Sendable {
    var userId: String = ""
    var label: String = ""
    var targetType: String = ""
    var targetId: String = ""
    var scopeName: String = ""
    var setupOid: String = ""
    var oid: String = ""
        /**
         * Only the JSON constructor sets this, so secrets built from values keep it empty.
         */
        private set
    var secretType: String = ""
    var secretValue: String = ""
    var exclusive: Boolean = false

    /**
     * Only the enum's string value is stored, and the JSON constructor accepts any string without
     * checking it against these entries.
     */
    enum class SecretTargetType(val value: String) {
        SETUP("SETUP"),
        DEVICE("DEVICE"),
        ACTION_GROUP("ACTION_GROUP")
    }

    constructor(
        label: String, userId: String, scopeName: String,
        targetType: SecretTargetType, targetId: String,
        secretType: String, secretValue: String
    ) {
        this.label = label
        this.userId = userId
        this.scopeName = scopeName
        this.targetType = targetType.value
        this.targetId = targetId
        this.secretType = secretType
        this.secretValue = secretValue
    }

    constructor(jsonObject: JSONObject) {
        userId = jsonObject.optString("userId")

        // The JSON key is "setupOID", spelled differently from the property.
        setupOid = jsonObject.optString("setupOID")
        label = jsonObject.optString("label")
        targetType = jsonObject.optString("targetType")
        targetId = jsonObject.optString("targetId")
        exclusive = jsonObject.optBoolean("exclusive")
        scopeName = jsonObject.optString("scopeName")
        oid = jsonObject.optString("oid")

        val secretObject = jsonObject.optJSONObject("secret")
        if (secretObject != null) {
            secretType = secretObject.optString("type")
            secretValue = secretObject.optString("value")
        }
    }

    /**
     * Skipping empty strings makes the key absent rather than present as "".
     */
    private fun putSafe(jsonObject: JSONObject, key: String, value: String) {
        if (value.isNotEmpty()) {
            jsonObject.put(key, value)
        }
    }

    override fun toJSON(): String {
        val jsonObject = JSONObject()
        putSafe(jsonObject, "userId", userId)
        putSafe(jsonObject, "label", label)
        // targetType and exclusive are always written, even when empty or false.
        jsonObject.put("targetType", targetType)
        putSafe(jsonObject, "targetId", targetId)
        jsonObject.put("exclusive", exclusive)
        putSafe(jsonObject, "scopeName", scopeName)

        val secretObject = JSONObject()
        putSafe(secretObject, "type", secretType)
        putSafe(secretObject, "value", secretValue)
        // The nested object is always added, so it appears as {} when type and value are both
        // empty.
        jsonObject.put("secret", secretObject)

        return jsonObject.toString()
    }
}
