/*
 * Token generation reports only its outcome; a token request also returns access and refresh
 * tokens, either of which may be null.
 */
package com.drarefen.epos.listeners.configurator

/**
 * Listener of the Eliot token requests.
 */
interface EliotConfiguratorListener {
    fun onGenerateTokenEvent(success: Boolean, error: String?)

    fun onTokenEvent(success: Boolean, accessToken: String?, refreshToken: String?, error: String?)
}
