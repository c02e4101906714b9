package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.AlternativeNode
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

/**
 * Represents the OGP feature "alternativeTyping".
 */
interface AlternativeTypingFeature : OGPFeature {

    /**
     * Gets the current supported alternative node definitions.
     *
     * @return the current supported alternative node definitions.
     */
    val currentSupportedAlternativeNodeDefinitions: List<AlternativeNode>
        get() = toSafeJSONArray(
            attributeValue("core:SupportedAlternativeNodeDefinitions", this as Device)
        ).run {
            (0 until length()).map { AlternativeNode(optJSONObject(it) ?: JSONObject()) }
        }

    /**
     * Apply a "setNodeDefinition" on the device.
     *
     * @param type the node type.
     * @param subType the node subtype.
     * @param definition the node definition.
     * @param actionLabel the action label.
     *
     * @return the action identifier.
     */
    fun applySetNodeDefinition(
        type: String,
        subType: String = "",
        definition: String = "",
        actionLabel: String?
    ): String {
        // The default empty subType and definition yield a command carrying only the type
        // parameter.
        val command = getCommandForNodeType(type, subType, definition)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * FEATURE_NAME is the OGP feature identifier for alternative typing.
     */
    companion object {
        const val FEATURE_NAME = "alternativeTyping"

        /**
         * Returns the command to set the device's node type.
         *
         * @param nodeType the 'type'.
         * @param subType the 'subType'.
         * @param definition the 'definition'.
         * @return the [Command] object.
         */
        fun getCommandForNodeType(
            nodeType: String,
            subType: String,
            definition: String
        ): Command = Command(
            "setNodeDefinition",
            CommandParameter(nodeType, CommandParameter.Type.STRING)
        ).apply {
            // Parameters are positional, so subType must be sent, even when empty, whenever a
            // definition follows it; for example type "a", subType "", definition "d" gives three
            // parameters "a", "", "d".
            if (subType.isNotEmpty() || definition.isNotEmpty()) {
                addParameter(CommandParameter(subType, CommandParameter.Type.STRING))
            }
            // Only a non-empty definition adds a third parameter; type "a", subType "b",
            // definition "" gives two parameters.
            if (definition.isNotEmpty()) {
                addParameter(CommandParameter(definition, CommandParameter.Type.STRING))
            }
        }
    }
}
