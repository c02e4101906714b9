/*
 * Sends login and logout requests: login validates the credentials, points the request manager at
 * the primary or backup server, then posts the credentials form-encoded.
 */
package com.drarefen.epos.provider.auth

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

internal object AuthenticatorRequestOnline : IAuthenticatorRequest {
    override fun login(credentials: EPLoginCredential, useMainServer: Boolean): Int {
        credentials.validate()

        val server = if (useMainServer) credentials.primaryServer else credentials.backupServer
        // If there is no request manager, the safe call skips the server choice but the login is
        // still sent.
        EPOSAgent.getEPOSRequestManagerFactory().requestManager?.setWebServiceUrl(server)

        return EPRequestBuilder.create().setMethod(EPRequest.Method.post)
                .setUrl("login")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .setPostData(credentials.getQuery())
                .apply { setLogRestricted(true) }
                .send()
    }

    override fun logout(): Int = EPRequestBuilder.create().setUrl("logout").send()
}
