/*
 * Forwards each action group call to the implementation Factory.provide() picks at that moment, so
 * online and offline callers share one static API.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for action group requests, resolved through Factory at call time.
 */
object EPActionGroupRequest {
    @JvmStatic
    fun getActionGroup(oid: String) = Factory.provide().getActionGroup(oid)

    @JvmStatic
    fun getActionGroups() = Factory.provide().getActionGroups()

    @JvmStatic
    fun createActionGroup(actionGroup: ActionGroup) = Factory.provide().createActionGroup(actionGroup)

    @JvmStatic
    fun deleteActionGroup(oid: String) = Factory.provide().deleteActionGroup(oid)

    @JvmStatic
    fun updateActionGroup(actionGroup: ActionGroup) = Factory.provide().updateActionGroup(actionGroup)

    object Factory : IProvider<IActionGroupRequest> {
        // Checked on every call, so a change of EPOSAgent.isOffLine affects the next request.
        override fun provide(): IActionGroupRequest =
            if (EPOSAgent.isOffLine()) ActionGroupRequestOffline else ActionGroupRequestOnline
    }
}
