/*
 * Manages group membership: two companion builders each wrap a member id in a single STRING
 * parameter, the apply methods send those commands through the device, and groupMembers reads the
 * current members back from a JSON array state. Unlike the sibling features it reaches the device
 * through the device property instead of a cast.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONArray

interface GroupFeature : OGPFeature {

    fun applyAddGroupMember(memberId: String, actionLabel: String?): String =
        device.applyWithCommand(getCommandForAddGroupMember(memberId), actionLabel)

    fun applyRemoveGroupMember(memberId: String, actionLabel: String?): String =
        device.applyWithCommand(getCommandForRemoveGroupMember(memberId), actionLabel)

    val groupMembers: List<String>
        get() {
            val myJSONArray: JSONArray = "core:groupMembersState".stateValue(device).toSafeJSONArray(JSONArray())
            val result = ArrayList<String>()
            for (i in 0 until myJSONArray.length()) {
                // optString turns non-string entries into their text form, so the list keeps one
                // element per array slot, in array order.
                result.add(myJSONArray.optString(i))
            }
            return result
        }

    companion object {
        const val FEATURE_NAME = "group"
        /**
         * For memberId "abc" this yields addGroupMember with one STRING parameter "abc"; the
         * removal builder below differs only in the command name.
         */
        fun getCommandForAddGroupMember(memberId: String): Command {
            return Command(
                commandName = "addGroupMember",
                parameters = mutableListOf(
                    CommandParameter(
                        memberId,
                        CommandParameter.Type.STRING
                    )
                )
            )
        }

        fun getCommandForRemoveGroupMember(memberId: String): Command {
            return Command(
                commandName = "removeGroupMember",
                parameters = mutableListOf(
                    CommandParameter(
                        memberId,
                        CommandParameter.Type.STRING
                    )
                )
            )
        }
    }
}
