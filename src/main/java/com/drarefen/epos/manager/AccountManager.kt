/*
 * Singleton that joins the start-up as an InitListener: initialize registers it with InitManager,
 * and onReadyToLaunch fetches the main account and stores it as EPAccountManager's end user. It
 * also sends setup location updates through EPSetupManager and fans the outcome out to its
 * AccountListeners, with a classified AccountError on failure. endUser and emails are computed on
 * each read and never cached here. clear unregisters it, drops the listeners and nulls the shared
 * end user.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.AccountListener
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.provider.account.EPAccountRequest
import com.drarefen.epos.requests.EPRequest

/**
 * The app's view of the signed-in account: the end user is read once the setup is loaded and kept
 * in EPAccountManager, whose secondary accounts are also read here for the e-mail addresses.
 */
class AccountManager private constructor() : EPOSManager, InitListener {

    companion object {
        /**
         * Created lazily on the first getInstance; the private constructor keeps it the only
         * instance.
         */
        private val sharedInstance: AccountManager by lazy { AccountManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /**
     * Why an account operation failed.
     */
    enum class AccountError {
        networkError,
        authenticationError,
        serverError;

        companion object {
            /**
             * Example: timeoutError gives networkError, authFailureError gives
             * authenticationError, and null or any other error falls to serverError.
             */
            fun from(error: EPRequest.Error?): AccountError = when (error) {
                EPRequest.Error.noConnectionError, EPRequest.Error.networkError, EPRequest.Error.timeoutError -> networkError
                EPRequest.Error.authFailureError -> authenticationError
                else -> serverError
            }
        }
    }

    /**
     * A set, so a listener registered twice is notified only once.
     */
    private val listeners = mutableSetOf<AccountListener>()

    /**
     * Read through on every access, so it shows whatever EPAccountManager holds, including null
     * after clear.
     */
    val endUser: EndUser?
        get() = EPAccountManager.getInstance().endUser

    /**
     * The e-mail addresses of the main account and of the secondary accounts, without blanks.
     */
    val emails: List<String>
        get() = (listOfNotNull(endUser) + EPAccountManager.getInstance().secondaryAccounts)
            .map { it.email }
            .filter { it.isNotBlank() }
            .distinct()

    override fun initialize() {
        // This registration is what later triggers onReadyToLaunch and the main account fetch.
        InitManager.getInstance().registerListener(this)
    }

    override fun clear() {
        InitManager.getInstance().unregisterListener(this)
        listeners.clear()
        // Nulls the shared end user, so both endUser and emails lose the main account.
        EPAccountManager.getInstance().endUser = null
    }

    fun registerListener(listener: AccountListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: AccountListener) {
        listeners.remove(listener)
    }

    /**
     * Sends the new location of the setup of that gateway; the listeners are told the outcome
     * with the user's e-mail and id.
     */
    fun startUpdateSetupLocation(endUser: EndUser?, gatewayId: String, userLocation: UserLocation) {
        // A null end user still produces callbacks, with an empty mail and an empty account name.
        val mail = endUser?.email ?: ""
        val accountName = endUser?.userId ?: ""
        EPSetupManager.getInstance().startUpdateSetupLocation(userLocation).request(
            {
                // Iterates over a copy, so a listener may unregister itself during the callback
                // without breaking the loop.
                listeners.toList().forEach { it.onAccountSuccess(mail, accountName) }
            },
            { error: EPRequest.Error?, epError: EPError ->
                listeners.toList().forEach {
                    // A missing server code becomes an empty string; the action name tells
                    // listeners which operation failed.
                    it.onAccountError(mail, accountName, AccountError.from(error), epError.errorCode ?: "", "updateSetupLocation")
                }
            }
        )
    }

    /**
     * Reads the end user once the setup is there.
     */
    override fun onReadyToLaunch() {
        // Only a success handler is given, so a failed fetch leaves the end user unset here.
        EPAccountRequest.getMainAccount().request({
            EPAccountManager.getInstance().endUser = EndUser(it.toSafeJSONObject())
        })
    }

    /**
     * The other init callbacks need no action; only readiness to launch matters here.
     */
    override fun onInitSuccess() {}

    override fun onInitError(errorType: InitManager.InitError?, error: EPError?) {}

    override fun onProgress(progressMask: InitManager.AppInitMask?) {}
}
