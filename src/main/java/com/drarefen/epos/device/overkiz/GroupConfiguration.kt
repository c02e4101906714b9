/*
 * Sends node-entry edits to a group device as commands. Each helper builds commands from its
 * arguments and returns the String produced by the inherited applyWithCommand, and the device
 * derives no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class GroupConfiguration(json: JSONObject) : Device(json) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

// region actions

    fun applyAddNodeEntry(entries: List<String>, label: String?): String {
        // One addNodeEntry command is built per entry, in list order, each with the entry as its
        // only STRING parameter, so three entries give three commands in one call.
        val commands = ArrayList<Command>()
        for (entry in entries) {
            val command = Command("addNodeEntry")
            command.addParameter(CommandParameter(entry, CommandParameter.Type.STRING))
            commands.add(command)
        }
        // The list form of applyWithCommand sends every command together under the single label.
        return applyWithCommand(commands, label, false)
    }

    fun applyDeleteNodeEntry(entries: List<String>, label: String?): String {
        val commands = ArrayList<Command>()
        for (entry in entries) {
            val command = Command("deleteNodeEntry")
            command.addParameter(CommandParameter(entry, CommandParameter.Type.STRING))
            commands.add(command)
        }
        return applyWithCommand(commands, label, false)
    }

    /**
     * Takes no entries because the command carries no parameters.
     */
    fun applyDeleteAllEntries(label: String?): String {
        val command = Command("deleteAllEntries")
        return applyWithCommand(command, label)
    }

// endregion

}
