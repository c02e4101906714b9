/*
 * An argument-free signal; the created credentials are not passed to it.
 */
package com.drarefen.epos.listeners

/**
 * Listener notified when external service credentials have been created.
 */
interface ExternalServiceCredentialCreatedListener {
    fun onCredentialCreated()
}
