/*
 * Callbacks ActionGroupManager fires after mirroring a change: first the specific created, updated
 * or deleted call with the oid, then onActionGroupEvent.
 */
package com.drarefen.epos.listeners

/**
 * Listener notified when the action groups change.
 */
interface ActionGroupManagerListener {
    /**
     * Called after the action group list has been refreshed.
     */
    fun onActionGroupEvent()

    fun onActionGroupCreated(actionGroupOid: String)

    fun onActionGroupUpdated(actionGroupOid: String)

    fun onActionGroupDeleted(actionGroupOid: String)
}
