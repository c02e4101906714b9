package com.drarefen.epos.requests.init.runnable.actionGroup

import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.EPActionGroupManager
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable
import org.json.JSONArray

/**
 * Hands the action groups to the ActionGroupManager (its list and its id map) and to the
 * EPActionGroupManager, as the offline provider fills them.
 */
class InitActionGroupParseRunnable(content: ByteArray, headers: Map<String, String>?) :
    InitParseRunnable(EPInitMask.ActionGroup, content, headers ?: emptyMap()) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        val json = JSONArray(String(content, Charsets.UTF_8))
        val actionGroups = (0 until json.length()).map { ActionGroup(json.optJSONObject(it)) }
        ActionGroupManager.getInstance().actionGroups = actionGroups.toMutableList()
        ActionGroupManager.getInstance().actionGroupsByIdMap =
            actionGroups.associateBy { it.actionGroupOID ?: "" }.toMutableMap()
        EPActionGroupManager.setActionGroups(actionGroups)
    }
}
