/*
 * Holds an account's end user, credentials and optional settings, and serializes them to a JSON
 * string through the Sendable contract. The companion factories fill only the fields each kind of
 * account needs and leave the rest at empty or null defaults. toJSON then writes only the
 * non-empty strings and non-null values, so an unset field is left out of the JSON rather than
 * sent blank.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

data class Account constructor(
        val endUser: EndUser,
        val password: String = "",
        val gatewayId: String = "",
        val userLocation: UserLocation? = null,
        val applicationId: String = "",
        val label: String = "",
        val templateName: String = "",
        val expiration: Long? = null
) : Sendable {

    /**
     * Each template wraps the string that toString returns and that the factories store in
     * templateName.
     */
    enum class AccountTemplate constructor(private val value: String) {
        FullAccess("FullAccessEndUserTemplate"),
        ReadAndExecute("ReadAndExecuteEndUserTemplate"),
        ReadOnly("ReadOnlyAccessEndUserTemplate"),
        Minimal("MinimalAccessEndUserTemplate");

        override fun toString(): String {
            return value
        }

        companion object {
            /**
             * Matches case-insensitively on the wrapped string, so "readonlyaccessendusertemplate"
             * gives ReadOnly; a null or unmatched text falls back to FullAccess.
             */
            fun fromString(text: String?): AccountTemplate {
                for (template in AccountTemplate.values()) {
                    if (text != null && text.equals(template.toString(), ignoreCase = true)) {
                        return template
                    }
                }
                return FullAccess
            }
        }
    }

    override fun toJSON(): String {
        val jsonObject = JSONObject()
        if (templateName.isNotEmpty()) {
            jsonObject.put("templateName", templateName)
        }
        if (label.isNotEmpty()) {
            jsonObject.put("label", label)
        }
        if (applicationId.isNotEmpty()) {
            jsonObject.put("applicationId", applicationId)
        }
        // endUser is always written, nested as an object parsed back from its own JSON string; a
        // malformed string there would make the JSONObject constructor throw.
        jsonObject.put("endUser", JSONObject(endUser.toJSON()))
        if (password.isNotEmpty()) {
            jsonObject.put("password", password)
        }
        if (gatewayId.isNotEmpty()) {
            jsonObject.put("gatewayId", gatewayId)
        }
        // Only null is skipped here, so an expiration of 0 is still written.
        expiration?.let {
            jsonObject.put("expirationTimestamp", it)
        }
        userLocation?.let {
            jsonObject.put("location", JSONObject(it.toJSON()))
        }
        return jsonObject.toString()
    }

    companion object {

        @JvmStatic
        fun createMainAccount(endUser: EndUser, password: String, gatewayId: String, userLocation: UserLocation): Account {
            return Account(endUser, password, gatewayId, userLocation)
        }

        @JvmStatic
        fun createTempSecondaryAccount(endUser: EndUser, password: String, label: String, accountTemplate: AccountTemplate, expiration: Long): Account {
            // Temporary accounts differ from permanent ones only by the expiration set here;
            // neither sets gatewayId or a location.
            return Account(endUser = endUser, password = password, label = label, templateName = accountTemplate.toString(), expiration = expiration)
        }

        @JvmStatic
        fun createPermanentSecondaryAccount(endUser: EndUser, password: String, label: String, accountTemplate: AccountTemplate): Account {
            return Account(endUser = endUser, password = password, label = label, templateName = accountTemplate.toString())
        }

        @JvmStatic
        fun createUpdatedAccount(endUser: EndUser, gatewayId: String, userLocation: UserLocation): Account {
            // Leaves password empty, so toJSON omits it for an update.
            return Account(endUser = endUser, gatewayId = gatewayId, userLocation = userLocation)
        }
    }
}
