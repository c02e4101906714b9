/*
 * Builds the account requests sent to the server: each method chains EPRequestBuilder calls and
 * returns the id that send gives back. The calls with a JSON body go through jsonRequest, which
 * also calls setLogRestricted(true). The three calls without a body only set the path, and
 * updateSetupLabel builds its body itself.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.models.Account
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

/**
 * Online variant of IAccountRequest: requests under enduser, setup/label and the account paths.
 * Passwords go in JSON bodies, never in the path.
 */
internal object AccountRequestOnline : IAccountRequest {
    /**
     * These calls set only the path, with no method, body or content type.
     */
    override fun getMainAccount(): Int = EPRequestBuilder.create().setUrl("enduser", "mainAccount").send()

    override fun getSetupLabel(): Int = EPRequestBuilder.create().setUrl("setup", "label").send()

    /**
     * Builds its JSON body inline and, unlike the calls through jsonRequest, does not call
     * setLogRestricted.
     */
    override fun updateSetupLabel(setupLabel: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "label")
            .setPostData(JSONObject().put("label", setupLabel))
            .send()

    override fun getSecondaryUser(secondaryEndUserId: String): Int =
        EPRequestBuilder.create().setUrl("enduser", "secondaryAccounts", secondaryEndUserId).send()

    /**
     * Password, token and email values travel in jsonRequest bodies, so setLogRestricted covers
     * every one of them.
     */
    override fun checkPassword(userId: String, userPassword: String): Int =
        jsonRequest(
            EPRequest.Method.post,
            JSONObject().put("userId", userId).put("userPassword", userPassword),
            "enduser", "password", "check"
        )

    override fun resetPassword(userId: String, email: String): Int =
        jsonRequest(
            EPRequest.Method.post,
            JSONObject().put("userId", userId).put("email", email),
            "enduser", "password", "reset"
        )

    override fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int =
        jsonRequest(
            EPRequest.Method.put,
            JSONObject().put("oldPassword", oldPassword).put("newPassword", newPassword),
            "enduser", "mainAccount", "password"
        )

    override fun validateUserAccount(userId: String, token: String): Int =
        jsonRequest(
            EPRequest.Method.post,
            JSONObject().put("userId", userId).put("token", token),
            "enduser", "validate"
        )

    /**
     * toJSON's output is wrapped in a new JSONObject because jsonRequest takes only that type.
     */
    override fun createSecondaryAccount(secondaryAccount: Account): Int =
        jsonRequest(EPRequest.Method.post, JSONObject(secondaryAccount.toJSON()), "enduser", "secondaryAccounts")

    override fun sendAccountActivationEmail(userId: String): Int =
        jsonRequest(EPRequest.Method.post, JSONObject().put("userId", userId), "enduser", "activationEmail")

    override fun createMainAccount(newAccount: Account): Int =
        jsonRequest(EPRequest.Method.post, JSONObject(newAccount.toJSON()), "enduser", "mainAccount")

    /**
     * Path segments are passed to setUrl in the order given, for example "enduser", "password",
     * "check". apply keeps the chain on the builder whatever setLogRestricted returns.
     */
    private fun jsonRequest(method: EPRequest.Method, json: JSONObject, vararg path: String): Int =
        EPRequestBuilder.create()
            .setMethod(method)
            .headerContentTypeJsonUtf8()
            .setUrl(*path)
            .setPostData(json)
            .apply { setLogRestricted(true) }
            .send()
}
