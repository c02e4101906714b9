/*
 * Holds the app's cached secondary accounts and its account listeners, and turns account
 * operations into asynchronous requests whose outcomes go to a Listener or a plain callback. The
 * single shared instance registers with PollManager in initialize. Incoming Created or Updated
 * events make it fetch that secondary user, insert or replace it in the cached list, and then
 * notify the secondary-account listeners. Deleted events remove entries directly, and main-account
 * events only notify the main-update listeners. clear unregisters from polling and empties the
 * cache and every listener set, so initialize must run again before events are handled.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.EndUserEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.MainAccountUpdatedEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.Account
import com.drarefen.epos.models.CheckPasswordResult
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Quota
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.parsers.JSONPasswordParser
import com.drarefen.epos.provider.account.EPAccountRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so the only instance is the one returned by getInstance.
 */
class EPAccountManager private constructor(): EPOSManager, EventListener {

    interface OnMainAccountUpdateListener {
        fun onMainAccountUpdated()
    }


    interface OnSecondaryAccountListener {
        fun onSecondaryAccountCreated(userId: String)

        fun onSecondaryAccountUpdated(userId: String)

        fun onSecondaryAccountDeleted(userId: String)
    }

    /**
     * onError always receives a non-null Error, because request failures with no origin error are
     * mapped to EPRequest.Error.unknownError before reaching it.
     */
    interface Listener {
        fun onSuccess(content: String)
        fun onError(error: EPRequest.Error, epError: EPError?)
    }

    companion object {
        /**
         * Built on the first getInstance call; Kotlin's default lazy is synchronized, so
         * concurrent first calls still share one instance.
         */
        private val sharedInstance: EPAccountManager by lazy {
            EPAccountManager()
        }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /**
     * Not assigned anywhere in this class; startUpdateMainAccountPassword reads it only to report
     * a user id.
     */
    var endUser: EndUser? = null
    var quota: Quota? = null

    /**
     * Sets, so registering the same listener twice adds it once and a single unregister removes
     * it.
     */
    private val secondaryListeners = mutableSetOf<OnSecondaryAccountListener>()

    private val mainUpdateListeners = mutableSetOf<OnMainAccountUpdateListener>()

    private val _secondaryAccounts = mutableListOf<EndUser>()
    /**
     * Returns the backing list itself behind a read-only type, so holders of this reference see
     * later inserts, replacements and removals.
     */
    val secondaryAccounts: List<EndUser>
        get() = _secondaryAccounts

    /**
     * Replaces the whole cache without notifying any listener, unlike the event-driven updates.
     */
    fun refreshSecondaryAccountList(list: List<EndUser>) {
        _secondaryAccounts.clear()
        _secondaryAccounts.addAll(list)
    }

    fun registerSecondaryAccountListener(listener: OnSecondaryAccountListener) {
        secondaryListeners.add(listener)
    }

    fun unregisterSecondaryAccountListener(listener: OnSecondaryAccountListener) {
        secondaryListeners.remove(listener)
    }


    fun registerMainUpdateListener(listener: OnMainAccountUpdateListener) {
        mainUpdateListeners.add(listener)
    }

    fun unregisterMainUpdateListener(listener: OnMainAccountUpdateListener) {
        mainUpdateListeners.remove(listener)
    }

    fun startCreateMainAccount(
        endUser: EndUser,
        password: String,
        gatewayId: String,
        userLocation: UserLocation,
        applicationId: String,
        label: String,
        template: Account.AccountTemplate,
        listener: Listener) {
        val account = Account(
            endUser,
            password,
            gatewayId,
            userLocation,
            applicationId,
            label,
            template.toString()
        )

        EPAccountRequest.createMainAccount(account).request(
            {
                // Reports the id from the EndUser that was passed in; the response body is not
                // read.
                listener.onSuccess(account.endUser.userId)
            },
            { originError: EPRequest.Error?, error: EPError ->
                listener.onError(
                        originError ?: EPRequest.Error.unknownError,
                        error
                )
            }
        )

    }

    fun startUpdateMainAccountPassword(
        oldPassword: String,
        newPassword: String,
        listener: Listener
    ) {
        EPAccountRequest.updateMainAccountPassword(oldPassword, newPassword).request(
            {
                // Reports the cached endUser's id, or an empty string when no endUser is set.
                listener.onSuccess(endUser?.userId ?: "")
            },
            { originError: EPRequest.Error?, error: EPError ->
                listener.onError(
                    originError ?: EPRequest.Error.unknownError,
                    error
                )
            }
        )
    }

    fun startCreateSecondaryAccount(
        endUser: EndUser,
        password: String,
        label: String,
        accountTemplate: Account.AccountTemplate,
        expiration: Long? = null,
        listener: Listener? = null
    ) {
        // A non-null expiration selects a temporary account; null falls through to a permanent
        // one.
        val account = expiration?.let {
            Account.createTempSecondaryAccount(
                endUser,
                password,
                label,
                accountTemplate,
                expiration
            )
        } ?: run {
            Account.createPermanentSecondaryAccount(
                endUser,
                password,
                label,
                accountTemplate
            )
        }

        EPAccountRequest.createSecondaryAccount(account).request(
            {
                // success is reported only once the creation event arrives
                "EndUserAccountCreatedEvent".waitForEvent {
                    listener?.onSuccess(account.endUser.userId)
                }
            },
            { originError: EPRequest.Error?, error: EPError ->
              listener?.onError(
                  originError ?: EPRequest.Error.unknownError,
                  error
              )
            }
        )

    }

    fun startDeleteAccount(
        userId: String,
        listener: Listener
    ) {
        // Deletion goes through the agent's request manager. The cached list only loses the entry
        // when the Deleted event arrives.
        EPOSAgent.getEPOSRequestManagerFactory().requestManager.startDeleteAccount(userId).subscribe(listener)
    }

    fun startValidationEmail(
        userId: String,
        listener: Listener
    ) {
        EPAccountRequest.sendAccountActivationEmail(userId).subscribe(listener)
    }

    fun startAccountUnlock(
        userId: String,
        token: String,
        listener: Listener
    ) {
        EPAccountRequest.validateUserAccount(userId, token).request(
            {
                // A body that is not valid JSON makes this constructor throw inside the success
                // handler.
                val json = JSONObject(it)

                // optBoolean yields false when the key is missing or not a boolean. A successful
                // response without the flag is therefore reported as authFailureError with an
                // empty EPError.
                if(!json.optBoolean("emailAndAccountValidated")) {
                    listener.onError(
                        EPRequest.Error.authFailureError,
                        EPError(null, null)
                    )
                } else {
                    listener.onSuccess(userId)
                }
            },
            { originError: EPRequest.Error?, error: EPError ->
                listener.onError(
                    originError ?: EPRequest.Error.unknownError,
                    error
                )
            }
        )

    }

    fun startGetSetupLabel( defaultLabel: String ,callback: (String) -> Unit) {
        EPAccountRequest.getSetupLabel().request(
                {
                    // optString returns an empty string when "result" is absent, so a successful
                    // reply without it yields "" rather than defaultLabel. defaultLabel is used
                    // only on request failure.
                    callback(it.toSafeJSONObject().optString("result"))
                },
                { _, _ ->
                    callback(defaultLabel)
                }
        )

    }

    @Throws(JSONException::class)
    fun startUpdateSetupLabel(
        setupLabel: String,
        callback: (Boolean) -> Unit
    ) {
        EPAccountRequest.updateSetupLabel(setupLabel).request(
                {
                    callback(true)
                },
                { _, _ ->
                    callback(false)
                }
        )
    }

    fun startCheckPassword(
        userId: String,
        password: String,
        callback: (CheckPasswordResult?) -> Unit
    ) {
        EPAccountRequest.checkPassword(userId, password).request(
            {
                val parser = JSONPasswordParser()
                // A parse failure gives null, the same value as a request failure, so callers
                // cannot tell the two apart.
                if (parser.parse(it)) {
                    callback(parser.checkPasswordResult)
                } else {
                    callback(null)
                }
            },
            { _, _ ->
                callback(null)
            }
        )
    }


    fun resetPassword(
        email: String,
        userId: String,
        listener: Listener
    ) {
        EPAccountRequest.resetPassword(userId, email).subscribe(listener)
    }

    /**
     * Shared success/failure wiring for request ids that need no post-processing. The raw response
     * body goes straight to onSuccess, and a missing origin error becomes unknownError.
     */
    private fun Int.subscribe(listener: Listener) {
        request(
            {
                listener.onSuccess(it)
            },
            { originError: EPRequest.Error?, error: EPError ->
                listener.onError(
                    originError ?: EPRequest.Error.unknownError,
                    error
                )
            }
        )
    }



    private fun notifySecondaryAccountCreated(userId: String) {
        // Iterating a copy lets a listener register or unregister during its callback without the
        // set changing under the loop.
        secondaryListeners.toList().forEach {
            it.onSecondaryAccountCreated(userId)
        }
    }

    private fun notifySecondaryAccountUpdated(userId: String) {
        secondaryListeners.toList().forEach {
            it.onSecondaryAccountUpdated(userId)
        }
    }

    private fun notifySecondaryAccountDeleted(userId: String) {
        secondaryListeners.toList().forEach {
            it.onSecondaryAccountDeleted(userId)
        }
    }

    private fun notifyMainAccountUpdated() {
        mainUpdateListeners.toList().forEach {
            it.onMainAccountUpdated()
        }
    }

    private fun retrieveSecondaryAccount(id: String) {
        // Only a success handler is given, so a failed fetch changes neither the cache nor any
        // listener.
        EPAccountRequest.getSecondaryUser(id).request({
            val endUser = EndUser(JSONObject(it))
            // Upsert by userId. For example, with cache [A, B], a fetched B gives index 1, is
            // replaced there and reported as updated. A fetched C gives -1, is appended and
            // reported as created.
            val index = _secondaryAccounts.indexOfFirst { it.userId == endUser.userId }

            if(index == -1) {
                _secondaryAccounts.add(endUser)
                notifySecondaryAccountCreated(endUser.userId)
            } else {
                _secondaryAccounts[index] = endUser
                notifySecondaryAccountUpdated(endUser.userId)
            }
        })


    }

    override fun initialize() {
        // Only the secondary listeners are reset here; main-update listeners registered earlier
        // stay in place.
        PollManager.getInstance().registerEventListener(this)
        secondaryListeners.clear()
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)

        _secondaryAccounts.clear()
        secondaryListeners.clear()
        mainUpdateListeners.clear()
    }

    override fun onEventReceived(event: Event) {
        // Created and Updated both go through retrieveSecondaryAccount. Which notification fires
        // depends on whether the id is already cached, not on the event type: a Created event for
        // a cached id is reported as an update.
        if(event is EndUserEvent.Account.Created) {
            retrieveSecondaryAccount(event.userId)
        } else if(event is EndUserEvent.Account.Updated) {
            retrieveSecondaryAccount(event.userId)
        } else if (event is EndUserEvent.Account.Deleted) {
            // The deleted notification fires even when no cached entry matched the id.
            _secondaryAccounts.removeAll { it.userId == event.userId }
            notifySecondaryAccountDeleted(event.userId)
        } else if(event is MainAccountUpdatedEvent) {
            notifyMainAccountUpdated()
        }
    }

    /**
     * Batched poll results are ignored; only individual events are handled.
     */
    override fun onEventReceived(eventPoll: EventPoll) {}
}
