package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * Represents the OGP feature "authentication".
 */
interface AuthenticationFeature : OGPFeature {

    /**
     * Returns `true` if the authentication is expired, `false` otherwise.
     *
     * @return `true` if the authentication is expired, `false` otherwise.
     */
    val isAuthenticationExpired: Boolean
        get() = toBoolean(state("core:AuthenticationExpiredState", this as Device))

    /**
     * Applies the dedicated "setAuthentication" command.
     *
     * @param authentication the 'authentication'.
     * @param actionLabel the action label.
     *
     * @return the action identifier.
     */
    fun applySetAuthentication(authentication: Any, actionLabel: String?): String {
        // Any value is accepted and converted with toString, so callers must pass an object whose
        // string form is the expected authentication.
        val command = getCommandForAuthentication(authentication)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * FEATURE_NAME is the OGP feature identifier for authentication.
     */
    companion object {
        const val FEATURE_NAME = "authentication"

        /**
         * Returns the command to update the current authentication using the provided value.
         *
         * @param authentication the authentication value.
         * @return the [Command] object.
         */
        fun getCommandForAuthentication(authentication: Any): Command = Command(
            "setAuthentication",
            CommandParameter(authentication.toString(), CommandParameter.Type.BLOB)
        )
    }
}
