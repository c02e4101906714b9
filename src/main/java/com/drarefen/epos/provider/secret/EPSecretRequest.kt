/*
 * Sends secret requests straight through EPRequestBuilder, with no provider or offline variant,
 * and returns the id that send() gives. Creation and both updates send a UTF-8 JSON body and set
 * the log restriction flag. Listing by scope and deletion send no body and leave the flag unset.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.models.Secret
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

/**
 * Secret requests under setup/secrets; each returns the id given by send(). The secret value
 * travels in JSON bodies only.
 */
object EPSecretRequest {
    @JvmStatic
    fun getSecrets(scopeName: String): Int =
        EPRequestBuilder.create().setUrl("setup", "secrets", "scope", scopeName).send()

    @JvmStatic
    fun createSecret(secret: Secret): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "secrets")
            .setPostData(secret.toJSON())
            .apply { setLogRestricted(true) }
            .send()

    @JvmStatic
    fun updateSecret(secret: Secret): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "secrets", secret.oid)
            .setPostData(secret.toJSON())
            .apply { setLogRestricted(true) }
            .send()

    /**
     * Only the value travels, in a one-key body; the oid names the secret in the path.
     */
    @JvmStatic
    fun updateSecretValue(secretOid: String, value: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "secrets", secretOid, "value")
            .setPostData(JSONObject().put("value", value))
            .apply { setLogRestricted(true) }
            .send()

    @JvmStatic
    fun deleteSecret(secretOid: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("setup", "secrets", secretOid)
            .send()
}
