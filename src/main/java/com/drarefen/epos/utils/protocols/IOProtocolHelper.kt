/*
 * Sends one-off IO protocol commands to a device by its URL. Each public method first checks that
 * the URL belongs to the IO protocol. It then asks DeviceCommandUtils for the matching Command and
 * wraps it as the only command of a new Action for that URL. The action and its label go to
 * ExecutionManager.apply, and the method returns whatever that call returns. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.drarefen.epos.utils.protocols

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol

object IOProtocolHelper {

    fun applyKeepOneWayControllersAndDeleteNode(
            deviceUrl: String,
            actionLabel: String?
    ): String? {
        // Non-IO URLs stop here with null, so a null result can mean either a wrong protocol or a
        // null returned by apply.
        if (!Protocol.isProtocol(deviceUrl, Protocol.IO)) {
            return null
        }

        // create the command
        val commandObject = com.drarefen.epos.device.DeviceCommandUtils.getCommandForKeepOneWayControllersAndDeleteNode()

        // create the action
        val action = Action(deviceUrl)
        action.addCommand(commandObject)

        // execute the action
        return ExecutionManager.getInstance().apply(
                action,
                actionLabel,
                false,
                false
        )
    }

    fun sendIOKey(
            deviceUrl: String,
            actionLabel: String
    ): String? {
        if (!Protocol.isProtocol(deviceUrl, Protocol.IO)) {
            return null
        }

        // create the command
        val commandObject = com.drarefen.epos.device.DeviceCommandUtils.getCommandForSendIOKey()

        // create the action
        val action = Action(deviceUrl)
        action.addCommand(commandObject)

        // execute the action
        return ExecutionManager.getInstance().apply(
                action,
                actionLabel,
                false,
                false
        )
    }

    fun applyAdvancedRefresh(
            deviceUrl: String,
            actionLabel: String,
            isAdvanced: Boolean
    ): String? {
        // Same guard as the other methods; isAdvanced only chooses which refresh command is built
        // below.
        if (!Protocol.isProtocol(deviceUrl, Protocol.IO)) {
            return null
        }

        // create the command
        val commandObject: Command = DeviceCommandUtils.getCommandForAdvancedRefresh(isAdvanced)

        // create the action
        val action = Action(deviceUrl)
        action.addCommand(commandObject)

        // execute the action
        return ExecutionManager.getInstance().apply(
                action,
                actionLabel,
                false,
                false
        )
    }
}
