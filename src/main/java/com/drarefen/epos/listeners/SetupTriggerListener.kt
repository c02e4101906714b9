/*
 * Trigger callbacks carry no oid: one general change signal plus separate create, update and
 * delete signals.
 */
package com.drarefen.epos.listeners

/**
 * Listener notified when the setup triggers change.
 */
interface SetupTriggerListener {
    fun onSetupTriggerEvent()

    fun onSetupTriggerCreatedEvent()

    fun onSetupTriggerUpdatedEvent()

    fun onSetupTriggerDeletedEvent()
}
