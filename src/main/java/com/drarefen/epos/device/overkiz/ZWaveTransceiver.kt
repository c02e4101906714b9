/*
 * Builds and sends network-management commands for a Z-Wave transceiver created from JSON through
 * Device: exclusion, inclusion, learn mode and checks on failed nodes. Each getCommandFor method
 * hands its arguments unchanged to DeviceCommandUtils and returns the Command it builds. Each
 * apply method builds the same Command through its getCommandFor counterpart and passes it to
 * applyWithCommand, returning that call's String. The enums restrict mode, learn-mode and security
 * arguments to fixed choices, and the class keeps no state of its own beyond what Device holds.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

class ZWaveTransceiver(json: JSONObject) : Device(json) {
    // below enum values are those possible for corresponding commands
    enum class Mode(val value: String) {
        LOW("low"),
        NORMAL("normal"),
        WIDE("wide")
    }

    enum class LearnMode(val value: String) {
        CLASSIC("classic"),
        INCLUSION("inclusion"),
        EXCLUSION("exclusion")
    }

    enum class Security(val value: String) {
        NONE("none"),
        CRC16("CRC16"),
        S0("S0"),
        S2("S2")
    }

    /**
     * Returns an empty list for every input, so no command list ever yields a DeviceState for this
     * device.
     */
    public override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    // device specific methods
    fun getCommandForStartExclusion(timeout: Int): Command {
        return DeviceCommandUtils.getCommandForStartExclusion(timeout)
    }

    fun getCommandForStartExclusionWithMode(timeout: Int, mode: Mode): Command {
        return DeviceCommandUtils.getCommandForStartExclusionWithMode(timeout, mode)
    }

    /**
     * Unlike the stop methods for inclusion and learn mode, this one takes a timeout, which goes
     * to DeviceCommandUtils unchanged.
     */
    fun getCommandForStopExclusion(timeout: Int): Command {
        return DeviceCommandUtils.getCommandForStopExclusion(timeout)
    }

    fun getCommandForStartInclusion(timeout: Int): Command {
        return DeviceCommandUtils.getCommandForStartInclusion(timeout)
    }

    /**
     * The mode and security arguments are passed on in the same order they are received.
     */
    fun getCommandForStartInclusionWithModeAndSecurityLevel(timeout: Int, mode: Mode, security: Security): Command {
        return DeviceCommandUtils.getCommandForStartInclusionWithModeAndSecurityLevel(timeout, mode, security)
    }

    fun getCommandForStartInclusionWithMode(timeout: Int, mode: Mode): Command {
        return DeviceCommandUtils.getCommandForStartInclusionWithMode(timeout, mode)
    }

    fun getCommandForStopInclusion(): Command {
        return DeviceCommandUtils.getCommandForStopInclusion()
    }

    fun getCommandForStartLearn(timeout: Int): Command {
        return DeviceCommandUtils.getCommandForStartLearn(timeout)
    }

    fun getCommandForStartLearnWithMode(timeout: Int, mode: LearnMode): Command {
        return DeviceCommandUtils.getCommandForStartLearnWithMode(timeout, mode)
    }

    fun getCommandForStopLearn(): Command {
        return DeviceCommandUtils.getCommandForStopLearn()
    }

    fun getCommandForIsFailedNode(nodeId: Int): Command {
        // The helper called here is getCommandForIsFailedDevice, which is not the same name as
        // this method.
        return DeviceCommandUtils.getCommandForIsFailedDevice(nodeId)
    }

    fun getCommandForRemoveFailedNode(nodeId: Int): Command {
        return DeviceCommandUtils.getCommandForRemoveFailedNode(nodeId)
    }

    fun getCommandForReplaceFailedNode(nodeId: Int): Command {
        // The helper called here is getCommandForReplaceFailedDevice, while the remove counterpart
        // calls getCommandForRemoveFailedNode.
        return DeviceCommandUtils.getCommandForReplaceFailedDevice(nodeId)
    }

    /**
     * The label defaults to an empty string and force defaults to false, and both reach
     * applyWithCommand unchanged; every apply method below uses the same defaults.
     */
    fun applyStartExclusion(timeout: Int, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStartExclusion(timeout), label, force)
    }

    fun applyStartExclusionWithMode(timeout: Int, mode: Mode, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStartExclusionWithMode(timeout, mode), label, force)
    }

    fun applyStopExclusion(timeout: Int, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStopExclusion(timeout), label, force)
    }

    fun applyStartInclusion(timeout: Int, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStartInclusion(timeout), label, force)
    }

    fun applyStartInclusionWithModeAndSecurityLevel(timeout: Int, mode: Mode, security: Security, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStartInclusionWithModeAndSecurityLevel(timeout, mode, security), label, force)
    }

    fun applyStartInclusionWithMode(timeout: Int, mode: Mode, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStartInclusionWithMode(timeout, mode), label, force)
    }

    /**
     * Takes no timeout because getCommandForStopInclusion takes none, so only the label and force
     * values are passed on.
     */
    fun applyStopInclusion(label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStopInclusion(), label, force)
    }

    fun applyStartLearn(timeout: Int, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStartLearn(timeout), label, force)
    }

    fun applyStartLearnWithMode(timeout: Int, mode: LearnMode, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStartLearnWithMode(timeout, mode), label, force)
    }

    fun applyStopLearn(label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForStopLearn(), label, force)
    }

    fun applyIsFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String {
        return applyWithCommand(getCommandForIsFailedNode(nodeId), label, force)
    }

    fun applyIsReplaceFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String {
        // Despite the "Is" in its name, this sends the replace-failed-node command; only
        // applyIsFailedNode sends the is-failed check.
        return applyWithCommand(getCommandForReplaceFailedNode(nodeId), label, force)
    }

    fun applyIsRemoveFailedNode(nodeId: Int, label: String = "", force: Boolean = false): String {
        // Despite the "Is" in its name, this sends the remove-failed-node command for the given
        // node id.
        return applyWithCommand(getCommandForRemoveFailedNode(nodeId), label, force)
    }
}
