/*
 * Extension helpers read and rebuild ActionGroup values. Each setter returns the result of copy
 * with the given fields replaced, so callers must keep the returned value.
 */
package com.lorvivik.connexoon.extension

import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup

/**
 * Returns the first action whose deviceUrl matches, or null when none does. With duplicate device
 * URLs, the later actions are never returned.
 */
fun ActionGroup.getActionForDeviceUrl(deviceUrl: String): Action? = this.actions.find { it.deviceUrl == deviceUrl }

fun ActionGroup.setMetaData(metadata: String): ActionGroup =
    copy(metadata = metadata)

fun ActionGroup.setActionGroupOID(oid: String): ActionGroup =
    copy(actionGroupOID = oid)

fun ActionGroup.setActionGroupName(name: String): ActionGroup =
    copy(actionGroupName = name)

fun ActionGroup.setActions(actions: MutableList<Action>): ActionGroup =
    copy(actions = actions)

/**
 * Replaces name, metadata and actions in one copy, while actionGroupOID is carried over.
 */
fun ActionGroup.update(name: String, metadata: String, actions: MutableList<Action>): ActionGroup =
    copy(actionGroupName = name, metadata = metadata, actions = actions)
