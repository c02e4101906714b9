/*
 * Sends an arbitrary JSON object to a device as a "sendPrivate" command and reads ten numbered
 * private attributes and states by index. The companion holds the two key tables and builds the
 * command without needing a device. The instance methods cast the implementor to Device, so
 * calling them on anything else throws ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

interface PrivateFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME: String = "private"

        /**
         * Position i in both arrays holds the keys numbered i + 1, so the same index selects
         * matching state and attribute names.
         */
        val PRIVATE_STATES: Array<String> = arrayOf(
            "core:Private1State",
            "core:Private2State",
            "core:Private3State",
            "core:Private4State",
            "core:Private5State",
            "core:Private6State",
            "core:Private7State",
            "core:Private8State",
            "core:Private9State",
            "core:Private10State"
        )

        val PRIVATE_ATTRIBUTES: Array<String> = arrayOf(
            "core:Private1",
            "core:Private2",
            "core:Private3",
            "core:Private4",
            "core:Private5",
            "core:Private6",
            "core:Private7",
            "core:Private8",
            "core:Private9",
            "core:Private10"
        )

        fun getCommandForPrivate(`private`: JSONObject): Command {
            // The JSONObject itself becomes the BLOB-typed parameter value.
            return Command("sendPrivate", CommandParameter(`private`, CommandParameter.Type.BLOB))
        }
    }

    fun applyPrivate(`private`: JSONObject, actionLabel: String?): String {
        return (this as Device).applyWithCommand(getCommandForPrivate(`private`), actionLabel)
    }

    // index is 1-based
    fun getPrivateAttribute(index: Int): String {
        // Valid indexes are 1 to 10. For example, index 3 reads PRIVATE_ATTRIBUTES[2],
        // "core:Private3", while 0 or 11 throws ArrayIndexOutOfBoundsException.
        return PRIVATE_ATTRIBUTES[index - 1].attributeValue(this as Device)
    }

    // index is 1-based
    fun getPrivateState(index: Int): String {
        // Same range as getPrivateAttribute: index 10 reads "core:Private10State".
        return PRIVATE_STATES[index - 1].stateValue(this as Device)
    }
}
