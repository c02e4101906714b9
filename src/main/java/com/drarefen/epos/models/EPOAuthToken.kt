/*
 * Copies the snake_case fields of an OAuth token response onto Kotlin properties.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPOAuthToken(jsonObject: JSONObject) {
    var accessToken: String = ""
    /**
     * Holds the duration as given, with no conversion to a clock time.
     */
    var expiresIn: Int = 0
    var refreshToken: String = ""
    var refreshExpiresIn: Int = 0
    var notBeforePolicy: Int = 0
    var scope: String = ""
    var tokenType: String = ""
    var sessionState: String = ""

    /**
     * Missing keys give empty strings and zero ints; org.json also converts numeric strings, so
     * "expires_in": "300" yields 300.
     */
    init {
        accessToken = jsonObject.optString("access_token")
        expiresIn = jsonObject.optInt("expires_in", 0)
        refreshToken = jsonObject.optString("refresh_token")
        refreshExpiresIn = jsonObject.optInt("refresh_expires_in", 0)
        notBeforePolicy = jsonObject.optInt("not-before-policy", 0)
        scope = jsonObject.optString("scope")
        tokenType = jsonObject.optString("token_type")
        sessionState = jsonObject.optString("session_state")
    }
}
