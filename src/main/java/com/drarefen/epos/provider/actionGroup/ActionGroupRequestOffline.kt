package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.EPActionGroupManager
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.utils.StringUtils

/**
 * Simulates the server locally: each change is applied after a 3-second timer, and -1 is returned
 * at once because no request is ever sent.
 */
internal object ActionGroupRequestOffline : IActionGroupRequest {
    /**
     * Method used to generate the uuid of the action group and notify it after 3 seconds
     * **/
    override fun createActionGroup(actionGroup: ActionGroup): Int {
        scheduleTimerTask(3000L) {
            val newActionGroup = ActionGroup.Builder(actionGroup).oid(StringUtils.createUID()).build()

            // Prepare map of action group
            val actionGroupsIdMap = mutableMapOf<String, ActionGroup>()
            for (tmpActionGroup in ActionGroupManager.getInstance().actionGroups) {
                actionGroupsIdMap[tmpActionGroup.actionGroupOID ?: ""] = tmpActionGroup
            }
            // The id map keeps the existing groups and adds the new one.
            actionGroupsIdMap[newActionGroup.actionGroupOID ?: ""] = newActionGroup
            ActionGroupManager.getInstance().actionGroupsByIdMap = actionGroupsIdMap

            // Prepare list of action group
            val actionGroups: MutableList<ActionGroup> = ActionGroupManager.getInstance().actionGroups
            actionGroups.add(newActionGroup)
            ActionGroupManager.getInstance().actionGroups = actionGroups

            // Notify change
            ActionGroupManager.getInstance().notifyListenersForCreation(newActionGroup.actionGroupOID ?: "")
            ActionGroupManager.getInstance().notifyListeners()

            // New mechanism
            EPActionGroupManager.setActionGroups(EPActionGroupManager.actionGroups + newActionGroup)
            EPActionGroupManager.notifyActionGroupCreated(newActionGroup)
        }
        return -1
    }

    /**
     * Method used to delete the action group and notify it after 3 seconds
     * **/
    override fun deleteActionGroup(oid: String): Int {
        scheduleTimerTask(3000L) {
            // Prepare list and map of action group
            val actionGroups = mutableListOf<ActionGroup>()
            val actionGroupsIdMap = mutableMapOf<String, ActionGroup>()

            // With an empty oid nothing is removed, yet listeners are still notified.
            if (oid.isNotEmpty()) {
                // Prepare list and map of action group
                val tmpActionGroupList = ArrayList(ActionGroupManager.getInstance().actionGroups)
                for (tmpActionGroup in tmpActionGroupList) {
                    if (tmpActionGroup.actionGroupOID != oid) {

                        // Prepare list of action group
                        actionGroups.add(tmpActionGroup)

                        // Prepare map of action group
                        actionGroupsIdMap[tmpActionGroup.actionGroupOID ?: ""] = tmpActionGroup
                    }
                }

                // Save list of action group
                ActionGroupManager.getInstance().actionGroups = actionGroups

                // Save map of action group
                ActionGroupManager.getInstance().actionGroupsByIdMap = actionGroupsIdMap
            }

            // Notify change
            ActionGroupManager.getInstance().notifyListenersForDeletion(oid)
            ActionGroupManager.getInstance().notifyListeners()

            // New mechanism
            EPActionGroupManager.actionGroups.find { it.actionGroupOID == oid }?.let { actionGroup ->
                EPActionGroupManager.setActionGroups(actionGroups)
                EPActionGroupManager.notifyActionGroupDeleted(actionGroup)
            }
        }
        return -1
    }

    /**
     * Method used to update the action group and notify it after 3 seconds
     * **/
    override fun updateActionGroup(actionGroup: ActionGroup): Int {
        scheduleTimerTask(3000L) {
            // Prepare list of action group
            val actionGroups = mutableListOf<ActionGroup>()

            // Prepare map of action group
            val actionGroupsIdMap = mutableMapOf<String, ActionGroup>()

            // Get all the current objects
            val currentActionGroups: List<ActionGroup> = ActionGroupManager.getInstance().actionGroups

            // Override the action group with the new one
            for (tmpActionGroup in currentActionGroups) {
                // A group whose id is not present leaves the list unchanged, but update listeners
                // are still notified.
                if (tmpActionGroup.actionGroupOID == actionGroup.actionGroupOID) {

                    // Prepare list of action group
                    actionGroups.add(actionGroup)

                    // Prepare map of action group
                    actionGroupsIdMap[actionGroup.actionGroupOID ?: ""] = actionGroup

                } else {

                    // Prepare list of action group
                    actionGroups.add(tmpActionGroup)

                    // Prepare map of action group
                    actionGroupsIdMap[tmpActionGroup.actionGroupOID ?: ""] = tmpActionGroup
                }
            }

            // Save list of action group
            ActionGroupManager.getInstance().actionGroups = actionGroups

            // Save map of action group
            ActionGroupManager.getInstance().actionGroupsByIdMap = actionGroupsIdMap

            // Notify change
            ActionGroupManager.getInstance().notifyListenersForUpdate(actionGroup.actionGroupOID ?: "")
            ActionGroupManager.getInstance().notifyListeners()

            // New mechanism
            EPActionGroupManager.setActionGroups(actionGroups)
            EPActionGroupManager.notifyActionGroupUpdated(actionGroup)
        }
        return -1
    }
}
