package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

interface PairingFeature : OGPFeature {

    companion object {

        const val FEATURE_NAME = "pairing"

        fun getCommandForPairWithDefinition(type: String, subType: String, definition: String): Command {
            return Command(
                "pair",
                CommandParameter(
                    type,
                    CommandParameter.Type.STRING
                )
            ).also {
                // The subType is also sent when only a definition is given, to keep the parameter positions
                if (subType.isNotEmpty() || definition.isNotEmpty()) {
                    // With type "a", subType "" and definition "d" the command gets three
                    // parameters: "a", "", "d".
                    it.addParameter(
                        parameter = CommandParameter(
                            subType,
                            CommandParameter.Type.STRING
                        )
                    )
                }

                // An empty definition adds nothing, so a pair with only a type sends a single
                // parameter.
                if (definition.isNotEmpty()) {
                    it.addParameter(
                        parameter = CommandParameter(
                            definition,
                            CommandParameter.Type.STRING
                        )
                    )
                }
            }
        }
    }

    /**
     * Get all the node types this device supports.
     *
     * @return list<[String]> of supported node types
     */
    fun getSupportedNodeTypes(): List<String> {
        // Each JSON array element is kept as a string without filtering; the list is empty when
        // the attribute holds no array elements.
        return "core:SupportedNodeTypes".attributeValue(this as Device).toSafeJSONArray().let {
            val list = mutableListOf<String>()
            for (i in 0 until it.length()) {
                list.add(it.optString(i))
            }
            list
        }
    }

    /**
     * Trigger a pair command to start the pairing procedure with the hub
     */
    fun applyPair(
        type: String,
        subType: String,
        definition: String,
        actionLabel: String?
    ): String {
        return (this as Device).applyWithCommand(
            getCommandForPairWithDefinition(type, subType, definition),
            actionLabel
        )
    }

}
