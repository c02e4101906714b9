/*
 * Lets Java and Kotlin code send account requests without choosing an implementation. Each static
 * method calls Factory.provide() afresh, forwards its arguments and returns the request id.
 * Because the choice is made on every call, a change of EPOSAgent.isOffLine applies to the next
 * request with no state to reset.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Account
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for account requests, resolved through Factory at call time.
 */
object EPAccountRequest {
    @JvmStatic
    fun checkPassword(userId: String, userPassword: String) = Factory.provide().checkPassword(userId, userPassword)

    @JvmStatic
    fun createMainAccount(newAccount: Account) = Factory.provide().createMainAccount(newAccount)

    @JvmStatic
    fun createSecondaryAccount(secondaryAccount: Account) = Factory.provide().createSecondaryAccount(secondaryAccount)

    @JvmStatic
    fun getMainAccount() = Factory.provide().getMainAccount()

    @JvmStatic
    fun getSecondaryUser(secondaryEndUserId: String) = Factory.provide().getSecondaryUser(secondaryEndUserId)

    @JvmStatic
    fun getSetupLabel() = Factory.provide().getSetupLabel()

    @JvmStatic
    fun resetPassword(userId: String, email: String) = Factory.provide().resetPassword(userId, email)

    @JvmStatic
    fun sendAccountActivationEmail(userId: String) = Factory.provide().sendAccountActivationEmail(userId)

    @JvmStatic
    fun updateMainAccountPassword(oldPassword: String, newPassword: String) =
        Factory.provide().updateMainAccountPassword(oldPassword, newPassword)

    @JvmStatic
    fun updateSetupLabel(setupLabel: String) = Factory.provide().updateSetupLabel(setupLabel)

    @JvmStatic
    fun validateUserAccount(userId: String, token: String) = Factory.provide().validateUserAccount(userId, token)

    object Factory : IProvider<IAccountRequest> {
        // When offline, getMainAccount goes to the offline manager and every other call goes
        // online, through AccountRequestOffline's delegation.
        override fun provide(): IAccountRequest =
            if (EPOSAgent.isOffLine()) AccountRequestOffline else AccountRequestOnline
    }
}
