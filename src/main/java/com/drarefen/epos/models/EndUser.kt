package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

/**
 * The End User information:
 * @param userId Associated user id
 * @param title End User title
 * @param firstName End user first name
 * @param lastName End user last name
 * @param email End user email
 * @param phoneNumber End-user phone number
 * @param mobilePhone End-user mobile phone number
 * @param locale User locale
 * @param templateName Template name
 * @param oid End-user oid
 * @param emailValidated Whether the email has been validated
 * @param allowUseOfEmailForCommercialPurpose allow use of email for commercial purpose
 */
data class EndUser constructor(
    val userId: String = "",
    val title: Int = 1,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val mobilePhone: String = "",
    val locale: String = "fr",
    val templateName: String = "",
    val oid: String = "",
    val emailValidated: Boolean = false,
    val allowUseOfEmailForCommercialPurpose: Boolean = false
): Sendable, Serializable {

    /**
     * An absent "locale" becomes "" here, not the "fr" default of the primary constructor.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("userId"),
        jsonObject.optString("title", "1").toIntOrNull() ?: 1,
        jsonObject.optString("firstName"),
        jsonObject.optString("lastName"),
        jsonObject.optString("email"),
        jsonObject.optString("phoneNumber"),
        jsonObject.optString("mobilePhone"),
        jsonObject.optString("locale"),
        jsonObject.optString("templateName"),
        jsonObject.optString("oid"),
        jsonObject.optBoolean("emailValidated"),
        jsonObject.optBoolean("commercialMailAgreement")
    )

    /**
     * userId, title, locale and both flags are always written. The string fields below are written
     * only when non-empty, so an empty value is left out rather than sent as "". A JSONException
     * is only logged, and whatever was put before it is still returned.
     */
    override fun toJSON(): String {
        val out = JSONObject()
        try {
            out.put("userId", userId)
            out.put("title", title)
            out.put("locale", locale)
            out.put("commercialMailAgreement", allowUseOfEmailForCommercialPurpose)
            out.put("emailValidated", emailValidated)

            if (phoneNumber.isNotEmpty()) {
                out.put("phoneNumber", phoneNumber)
            }
            if (mobilePhone.isNotEmpty()) {
                out.put("mobilePhone", mobilePhone)
            }
            if (templateName.isNotEmpty()) {
                out.put("templateName", templateName)
            }
            if (oid.isNotEmpty()){
                out.put("oid", oid)
            }
            if (firstName.isNotEmpty()) {
                out.put("firstName", firstName)
            }
            if (lastName.isNotEmpty()) {
                out.put("lastName", lastName)
            }
            if (email.isNotEmpty()) {
                out.put("email", email)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return out.toString()
    }
}
