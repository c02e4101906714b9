/*
 * Delivers a success flag with a url and an error text, neither of which is nullable.
 */
package com.drarefen.epos.listeners.configurator

/**
 * Listener of the request of the Eliot authentication url.
 */
interface EliotAuthenticationUrlListener {
    fun onEliotAuthenticationUrl(success: Boolean, url: String, error: String)
}
