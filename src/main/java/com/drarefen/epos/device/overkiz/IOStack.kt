/*
 * Builds and sends network management and discovery commands for an IO stack device. Each apply
 * method turns its arguments into a Command through the companion builders and returns the String
 * produced by applyWithCommand. The enums map caller choices to the exact text the server expects,
 * and serverValue is what ends up in the command parameters. The companion builders can be called
 * without an instance. Most of them delegate to DeviceCommandUtils, and the rest build the command
 * here.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class IOStack(jsonObject: JSONObject) : Device(jsonObject) {

    // region enums

    enum class Type(val serverValue: String) {
        ALL("all"),

        /**
         * Devices will be discovered if and only if
         * they are in 'key mode', usually by pressing a
         * button until the LED blinks twice
         */
        IN_CONFIGURATION_STATE("inConfigurationState"),

        /**
         * Devices will be discovered if
         * and only if they already in the network
         * and are not previously commissioned
         */
        ALREADY_IN_THE_NETWORK("alreadyInTheNetwork"),

        /**
         * Devices will be discovered if and only if
         * they were previously commissioned
         */
        DPC_ACTUATORS("dpcActuators"),

        /**
         * Devices will be discovered if and only if
         * they are in open mode (e.g. US power-line,
         * or Europe Z-wave, etc.)
         */
        UNSET_ACTUATORS("unsetActuators")

    }

    /**
     * Sent as a STRING parameter of the one-way controller discovery, and PUBLIC_DEFAULT's value
     * contains a space that must be kept.
     */
    enum class RemoteControllerType(val serverValue: String) {
        KEYGO("keygo"),
        IZYMO("izymo"),
        PUBLIC_DEFAULT("public default"),
        V500("v500"),
        DEFAULT("default")
    }


    // endregion

    // region actions

    fun applyShareNetwork(label: String?): String {
        val command = getCommandShareNetwork()
        return applyWithCommand(command, label)
    }

    /**
     * Only the type's serverValue is passed on, for example "inConfigurationState" for
     * IN_CONFIGURATION_STATE.
     */
    fun applyDiscoverSensors(type: Type, label: String?): String {
        val command = getCommandDiscoverSensors(type.serverValue)
        return applyWithCommand(command, label)
    }

    fun applyDiscoverActuators(type: Type, label: String?): String {
        val command = getCommandDiscoverActuators(type.serverValue)
        return applyWithCommand(command, label)
    }

    /**
     * With level ERROR, Kotlin callers fail to compile, so this method remains only for existing
     * binaries and the replacement's signature.
     */
    @Deprecated(
        message = "Use applyAdvancedDiscoverActuators",
        replaceWith = ReplaceWith("applyAdvancedDiscoverActuators"),
        level = DeprecationLevel.ERROR
    )
    fun applyDiscoverLorvivikUnsetActuators(actionLabel: String?): String {
        val command = getCommandDiscoverActuators("")
        return applyWithCommand(command, actionLabel)
    }

    /**
     * Unlike the plain discovery, this builds an advancedLorvivikDiscover command locally, with
     * the type text as its only parameter.
     */
    fun applyAdvancedDiscoverActuators(type: Type, actionLabel: String?): String {
        val command = getCommandForAdvancedDiscoverActuators(type.serverValue)
        return applyWithCommand(command, actionLabel)
    }

    fun applyJoinNetwork(actionLabel: String?): String {
        val command = getCommandForJoinNetwork()
        return applyWithCommand(command, actionLabel)
    }

    fun applyResetNetworkSecurity(actionLabel: String?): String {
        val command = getCommandForResetNetworkSecurity()
        return applyWithCommand(command, actionLabel)
    }

    /**
     * @param channel Delta protocol channel to be used.
     * @param controllerType Enocean protocol alternative to embedded discovery commands (i.e. a manager will exist).
     */
    fun applyDiscoverOneWayController(
        channel: Int?,
        controllerType: RemoteControllerType?,
        actionLabel: String?
    ): String {
        // Either argument may be null, and a null argument simply drops its parameter.
        val command = getCommandForDiscoverOneWayController(channel, controllerType)
        return applyWithCommand(command, actionLabel)
    }

    // endregion


    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    companion object {

        fun getCommandShareNetwork(): Command {
            return DeviceCommandUtils.getCommandShareNetwork()
        }

        fun getCommandDiscoverSensors(type: String): Command {
            return DeviceCommandUtils.getCommandForDiscoverSensors(type)
        }

        fun getCommandDiscoverActuators(type: String): Command {
            return DeviceCommandUtils.getCommandForDiscoverActuators(type)
        }

        /**
         * With level WARNING, callers still compile but see the deprecation notice.
         */
        @Deprecated(
            message = "Use getCommandDiscoverActuators",
            replaceWith = ReplaceWith("getCommandDiscoverActuators"),
            level = DeprecationLevel.WARNING
        )
        fun getCommandDiscoverLorvivikUnsetActuators(): Command {
            return DeviceCommandUtils.getCommandForDiscoverLorvivikUnsetActuators()
        }

        fun getCommandForAdvancedDiscoverActuators(type: String): Command {
            val command = Command("advancedLorvivikDiscover")
            command.addParameter(CommandParameter(type, CommandParameter.Type.STRING))
            return command
        }

        fun getCommandForJoinNetwork(): Command {
            return DeviceCommandUtils.getCommandForJoinNetwork()
        }

        fun getCommandForResetNetworkSecurity(): Command {
            return Command("resetNetworkSecurity")
        }

        fun getCommandForDiscoverOneWayController(
            channel: Int?,
            controllerType: RemoteControllerType?
        ): Command {
            // Parameters keep their order, with the channel first and the controller type second,
            // and null entries are filtered out. For example, channel 3 with no controller type
            // gives one INTEGER parameter 3, and both null gives a command with no parameters.
            return Command(
                "discover1WayController", mutableListOf(
                    channel
                    ?.let { channel ->
                        CommandParameter(channel, CommandParameter.Type.INTEGER)
                    },
                    controllerType
                    ?.let { remoteControllerType ->
                        CommandParameter(remoteControllerType.serverValue, CommandParameter.Type.STRING)
                    }
                ).filterNotNull().toMutableList()
            )
        }
    }

}
