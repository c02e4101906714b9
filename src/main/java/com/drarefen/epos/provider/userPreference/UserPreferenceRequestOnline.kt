/*
 * Sends user preference requests and returns the id that send() gives. Create and update put the
 * decoded value into a UTF-8 JSON body.
 */
package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject
import java.net.URLDecoder

/**
 * Online variant of IUserPreferenceRequest: REST requests under userPreferences. A value comes
 * percent-encoded (AppRatingHelper encodes its JSON) and is kept decoded, as its readers parse it.
 */
internal object UserPreferenceRequestOnline : IUserPreferenceRequest {
    override fun getUserPreferences(): Int = EPRequestBuilder.create().setUrl("userPreferences").send()

    /**
     * URLDecoder.decode turns a%20b into "a b" and also turns a plus sign into a space. A
     * malformed percent escape makes it throw IllegalArgumentException before anything is sent.
     */
    override fun createUserPreference(name: String, value: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("userPreferences")
            .setPostData(JSONObject().put("name", name).put("value", URLDecoder.decode(value, "UTF-8")))
            .send()

    /**
     * Decodes the value the same way as creation does; the preference id goes into the path
     * unencoded.
     */
    override fun updateUserPreference(preferenceId: String, value: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("userPreferences", preferenceId)
            .setPostData(JSONObject().put("value", URLDecoder.decode(value, "UTF-8")))
            .send()

    override fun deleteUserPreference(preferenceId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("userPreferences", preferenceId)
            .send()
}
