package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONArray
import org.json.JSONObject

/**
 * A [ZigbeeNetwork] is a Zigbee device implementation.
 *
 * @property macAddress Zigbee device mac address
 * @property bindingTable Zigbee device binding table
 * @property cluster Zigbee device cluster
 *
 */
open class ZigbeeNetwork(obj: JSONObject) : Device(obj) {
    /**
     * Null when the attribute is absent.
     */
    val macAddress: String?
        get() = "core:MacAddress".attributeValue(this)

    val bindingTable: String?
        get() = "zigbee:BindingTableState".stateValue(this)

    /**
     * Read from the first entry of the binding table rather than from a device attribute; -1 when
     * the table is missing, empty, unparsable or has no "cluster" key.
     */
    val cluster: Int
        get() = getAttribute(KEY_CLUSTER, -1)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        emptyList()

    fun refreshBindingTable(label: String) =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshBindingTable(), label, false)

    fun refreshRoutingTable(label: String) =
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshRoutingTable(), label, false)

    /**
     * Return a map of devices (mac addr) address related to this dongle. Filtered by channel if
     * [channel] is not -1. Otherwise a map of all related devices is returned, even inter-channel
     * devices (EX: A button on channel 1 linked with a device (light) on channel2)
     *
     * @param channel channel filter
     */
    fun getBindedDevicesAddress(channel: Int = -1): Map<String, List<String>> {
        val resultMap = mutableMapOf<String, MutableList<String>>()
        bindingTable?.run {
            // An empty state string would make JSONArray throw, so it returns early with an empty
            // map.
            if (this.isEmpty()) return resultMap

            try {
                val bindJSONArray = JSONArray(this)
                val count = bindJSONArray.length()
                if (count <= 0) return resultMap

                (0 until count).forEach { i ->
                    val bind = bindJSONArray.getJSONObject(i)
                    val endPointId = bind.getInt(KEY_CHANNEL)
                    val sourceAddress = bind.getString(KEY_SOURCE_ADDRESS)
                    val destinationAddress = bind.getString(KEY_DESTINATION_ADDRESS)

                    // -1 disables the filter; otherwise only bindings whose src_ep equals channel
                    // are kept.
                    if (channel == -1 || (endPointId == channel)) {
                        if (resultMap[sourceAddress] == null) {
                            resultMap[sourceAddress] = mutableListOf()
                        }
                        resultMap[sourceAddress]?.run {
                            // Skips a destination that is already listed, so duplicate bindings
                            // give one entry.
                            if ((this@run.find { it == destinationAddress } == null )) {
                                this.add(destinationAddress)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A malformed table or an entry missing src_ep, src_addr or dest_addr stops
                // parsing; entries read before the error stay in the returned map.
                e.printStackTrace()
            }
        }

        return resultMap
    }

    private fun <T : Any> getAttribute(key: String, defValue: T): T {
        var value = defValue
        bindingTable?.let {
            try {
                val bindJsonArray = JSONArray(it)
                // isNull(0) is also true for an empty array, so an empty table keeps the default.
                when (bindJsonArray.isNull(0)) {
                    false -> {
                        val bind = bindJsonArray.getJSONObject(0)
                        // The type check keeps defValue when the stored value has another
                        // type; for example, a cluster stored as a string gives -1.
                        value = bind.opt(key)?.takeIf { defValue.javaClass.isInstance(it) } as? T ?: defValue
                    }
                    true -> {}
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    companion object {
        private const val KEY_DESTINATION_ADDRESS = "dest_addr"
        private const val KEY_SOURCE_ADDRESS = "src_addr"
        private const val KEY_CLUSTER = "cluster"
        private const val KEY_CHANNEL = "src_ep"
    }
}
