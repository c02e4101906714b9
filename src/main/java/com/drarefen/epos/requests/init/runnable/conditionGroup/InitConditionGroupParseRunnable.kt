/*
 * Parses the answer with JSONConditionGroupParser and replaces the manager's list only when
 * parsing succeeds.
 */
package com.drarefen.epos.requests.init.runnable.conditionGroup

import com.drarefen.epos.manager.ConditionGroupManager
import com.drarefen.epos.parsers.JSONConditionGroupParser
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

/**
 * Hands the condition groups of the setup to the ConditionGroupManager.
 */
class InitConditionGroupParseRunnable(content: ByteArray, headers: Map<String, String>?) :
    InitParseRunnable(EPInitMask.ConditionGroup, content, headers ?: emptyMap()) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        val parser = JSONConditionGroupParser()
        // A failed parse leaves the manager's current conditions as they were instead of emptying
        // them.
        if (parser.parse(content.inputStream())) {
            // A new mutable list, so later edits by the manager do not change the parser's result.
            ConditionGroupManager.getInstance().conditions = parser.parsedConditionGroups.toMutableList()
        }
    }
}
