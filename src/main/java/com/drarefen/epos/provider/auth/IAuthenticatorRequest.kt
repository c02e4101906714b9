/*
 * Both methods have default bodies, so an implementing object overrides only the calls it can
 * send.
 */
package com.drarefen.epos.provider.auth

import com.drarefen.epos.models.local.EPLoginCredential

/**
 * Login and logout requests; each returns the request id, or -1 when no request was sent.
 */
interface IAuthenticatorRequest {
    fun login(credentials: EPLoginCredential, useMainServer: Boolean): Int = -1

    fun logout(): Int = -1
}
