package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Represents the OGP feature "alias".
 */
interface AliasFeature : OGPFeature {

    /**
     * Gets the current reached aliases.
     *
     * @return the current reached aliases.
     */
    val currentReachedAliases: List<String>
        get() = toSafeJSONArray(stateValue("core:ReachedAliasesState", this as Device)).run {
            (0 until length()).map { optString(it) }
        }

    /**
     * Gets the current supported aliases.
     *
     * @return the current supported aliases.
     */
    val currentSupportedAliases: List<OGPAlias>
        get() = toSafeJSONArray(attributeValue("core:SupportedAliases", this as Device))
            .run {
                (0 until length()).map { index ->
                    (optJSONObject(index) ?: JSONObject()).run {
                        // A missing or non-object entry becomes an empty object, so its type
                        // resolves to UNKNOWN and the filter below drops it instead of failing.
                        OGPAlias(
                            id = optString("id"),
                            type = OGPAliasType.fromString(optString("type")),
                            features = optJSONArray("features")?.run {
                                (0 until length()).map { optString(it) }
                            } ?: emptyList()
                        )
                    }
                }
            }.filter { it.type != OGPAliasType.UNKNOWN }

    /**
     * Applies a save alias.
     *
     * @param id the alias ID.
     * @param actionLabel the action label.
     *
     * @return the action identifier.
     */
    fun applySaveAlias(id: String, actionLabel: String?): String {
        // The alias id is sent unchanged as a single string parameter; no check is made that it
        // appears in currentSupportedAliases.
        val command = getCommandSaveAlias(id)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Applies a go to alias.
     *
     * @param id the alias ID.
     * @param actionLabel the action label.
     *
     * @return the action identifier.
     */
    fun applyGoToAlias(id: String, actionLabel: String?): String {
        // Same shape as applySaveAlias, differing only in the command name "goToAlias".
        val command = getCommandGoToAlias(id)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Represents an OGP alias.
     */
    data class OGPAlias(
        val id: String,
        val type: OGPAliasType,
        val features: List<String>
    )

    /**
     * Represents an OGP alias type.
     */
    enum class OGPAliasType(val value: String) {
        /**
         * Each constant carries the string found in the "type" field of the supported aliases
         * attribute; matching ignores case.
         */
        FAVORITE_1("favorite1"),
        FAVORITE_2("favorite2"),
        FAVORITE_3("favorite3"),
        PEDESTRIAN("pedestrian"),
        SECURITY("security"),
        VENTILATION("ventilation"),
        UNKNOWN("");

        /**
         * fromString matches against this wire value, so changing the strings changes which
         * aliases parsing recognises.
         */
        override fun toString(): String = value

        companion object {
            /**
             * JvmStatic lets Java callers use OGPAliasType.fromString directly instead of going
             * through the Companion instance.
             */
            @JvmStatic
            fun fromString(value: String): OGPAliasType =
                values().find { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
        }
    }

    /**
     * FEATURE_NAME is the OGP feature identifier this interface stands for.
     */
    companion object {
        const val FEATURE_NAME = "alias"

        /**
         * Returns the command to save the alias with the provided id.
         *
         * @param id the alias ID.
         * @return the [Command] object.
         */
        fun getCommandSaveAlias(id: String) = Command(
            "saveAlias",
            CommandParameter(id, CommandParameter.Type.STRING)
        )

        /**
         * Returns the command to go to the alias with the provided id.
         *
         * @param id the alias ID.
         * @return the [Command] object.
         */
        fun getCommandGoToAlias(id: String) = Command(
            "goToAlias",
            CommandParameter(id, CommandParameter.Type.STRING)
        )
    }
}
