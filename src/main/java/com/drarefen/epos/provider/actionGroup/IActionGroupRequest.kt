package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.models.ActionGroup

/**
 * Defaults return -1 so implementations may support only a subset of the action group requests.
 */
interface IActionGroupRequest {
    /**
     * Method used to request an action group from the server based on its id
     * @param oid {@link String} The action group id
     */
    fun getActionGroup(oid: String): Int {
        return -1
    }

    /**
     * Method used to get all the action groups
     */
    fun getActionGroups(): Int {
        return -1
    }

    /**
     * Method used to request the creation of an action group
     * @param actionGroup {@link ActionGroup} The action group to create
     */
    fun createActionGroup(actionGroup: ActionGroup): Int {
        return -1
    }

    /**
     * Method to request the deletion of an action group
     * @param oid {@link String} The id of the action group to delete
     */
    fun deleteActionGroup(oid: String): Int {
        return -1
    }


    /**
     * Method used to request an update on an action group
     * @param actionGroup {@link ActionGroup} The action group to update
     */
    fun updateActionGroup(actionGroup: ActionGroup): Int {
        return -1
    }
}
