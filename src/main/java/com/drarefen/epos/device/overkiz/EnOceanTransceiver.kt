/*
 * Puts an EnOcean transceiver into learn mode through one of several command builders, chosen by
 * which of timeout, address, profile and subtype are given. Each apply method builds its command
 * with DeviceCommandUtils and sends it through applyWithCommand with the same flags. The last flag
 * depends on whether the local gateway holds a token. Learn commands produce no state changes, so
 * getStateFromCommandList stays empty.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

class EnOceanTransceiver(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * The overloads below differ only in the builder they call. Each passes false and the
     * executeInInternal result to applyWithCommand.
     */
    fun applyLearnWithTimeout(timeout: Int, label: String?): String {
        val command = DeviceCommandUtils.getCommandForLearnWithTimeout(timeout)
        return applyWithCommand(command, label, false, executeInInternal());
    }

    fun applyLearnWithAddress(address: Int, timeout: Int, label: String?): String {
        val command = DeviceCommandUtils.getCommandForLearnWithAddress(address, timeout)
        return applyWithCommand(command, label, false, executeInInternal());
    }

    fun applyLearnWithProfile(profile: Int, timeout: Int, label: String?): String {
        val command = DeviceCommandUtils.getCommandForLearnWithProfile(profile, timeout)
        return applyWithCommand(command, label, false, executeInInternal());
    }

    fun applyLearnWithProfile(profile: Int, subtype: Int, timeout: Int, label: String?): String {
        val command =
            DeviceCommandUtils.getCommandForLearnWithProfileAndSubtype(profile, subtype, timeout)
        return applyWithCommand(command, label, false, executeInInternal());
    }

    fun applyLearnWithProfile(
        profile: Int,
        subtype: Int,
        address: Int,
        timeout: Int,
        label: String?
    ): String {
        val command = DeviceCommandUtils.getCommandForLearnWithProfileAndSubtypeAndAddress(
            profile, subtype, address, timeout
        )
        return applyWithCommand(command, label, false, executeInInternal());
    }

    /**
     * Returns true exactly when LocalGatewayManager has no token, so the routing is decided again
     * on every call.
     */
    private fun executeInInternal(): Boolean {
        return LocalGatewayManager.getInstance().token == null
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return listOf()
    }
}
