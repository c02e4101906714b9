/*
 * Groups the OAuth server URL, client id and secret for one SSO environment.
 */
package com.lorvivik.connexoon.sso

data class SSOEnvironment(
    val oauthServerUrl: String,
    val clientId: String,
    val secretId: String
)
