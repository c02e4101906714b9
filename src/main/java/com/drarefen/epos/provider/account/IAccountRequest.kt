package com.drarefen.epos.provider.account

import com.drarefen.epos.models.Account
import com.drarefen.epos.models.EndUser
import org.json.JSONException

/**
 * Every request method defaults to returning -1, so an implementation only overrides the calls it
 * supports; -1 therefore marks a call that was not sent to the server.
 */
interface IAccountRequest {
    /**
     * Method to request the EndUser from the server
     */
    fun getMainAccount(): Int {
        return -1
    }

    /**
     * Method to request an update on the provided EndUser
     * @param endUser {@link EndUser} The end user that should be updated
     */
    fun updateEndUser(endUser: EndUser): Int {
        return -1
    }

    /**
     * Method to request an update of the label of the setup
     * @param setupLabel {@link String} The new setup label
     */
    @Throws(JSONException::class)
    fun updateSetupLabel(setupLabel: String): Int {
        return -1
    }

    /**
     * Method used to request the label of the setup
     */
    fun getSetupLabel(): Int {
        return -1
    }

    /**
     * Method used to get the secondary users
     */
    fun getSecondaryUsers(): Int {
        return -1
    }

    /**
     * Method used to get a secondary user
     * @param secondaryEndUserId {@link String} The secondary user's id
     */
    fun getSecondaryUser(secondaryEndUserId: String): Int {
        return -1
    }

    /**
     * Method used to check the password of a user
     * @param userId {@link String} The user id
     * @param userPassword {@link String} The user's password
     */
    fun checkPassword(userId: String, userPassword: String): Int {
        return -1
    }

    /**
     * Method used to send a reset password email
     * @param userId {@link String} The user id
     * @param email {@link String} The email address
     */
    fun resetPassword(userId: String, email: String): Int {
        return -1
    }

    /**
     * Method used to update a password
     * @param oldPassword {@link String} The old password
     * @param newPassword {@link String} The new password
     */
    fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int {
        return -1
    }

    /**
     *
     * @param userId {@link String} The user id
     * @param token {@link String} The token
     */
    fun validateUserAccount(userId: String, token: String): Int {
        return -1
    }

    /**
     *
     * @param secondaryAccount {@link Account} The account to create
     */
    fun createSecondaryAccount(secondaryAccount: Account): Int {
        return -1
    }

    /**
     * Request the server to send an activation email for the user account
     * @param userId {@link String} The id of the user
     */
    fun sendAccountActivationEmail(userId: String): Int {
        return -1
    }

    /**
     * Request the server to create an account
     * @param newAccount {@link Account} An object containing the information for the account
     */
    fun createMainAccount(newAccount: Account): Int {
        return -1
    }

    /**
     * Request the server to provide the JWT
     */
    fun getJWTToken(): Int {
        return -1
    }

}
