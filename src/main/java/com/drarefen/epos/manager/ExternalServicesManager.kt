/*
 * Singleton that reads and deletes external service tokens through request() and passes
 * credential-created events from the poll manager on to registered listeners. initialize() must
 * run before any listener can be notified, because it subscribes this object to PollManager
 * events. clear() drops every listener and unsubscribes, so later events reach nobody until
 * initialize() runs again. The deprecated overloads call fixed token requests that take no
 * service, and report only whether credentials exist.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.enums.ExternalService
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.ExternalServiceEvent
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExternalServiceCredentialCreatedListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.ExternalServiceToken
import com.drarefen.epos.provider.configuration.externalservice.ExternalServiceRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

object ExternalServicesManager : EPOSManager, EventListener {

    /**
     * A copy-on-write set ignores a listener that is added twice, and lets a callback unregister
     * itself during notification without breaking the iteration.
     */
    private val credentialCreatedListeners = CopyOnWriteArraySet<ExternalServiceCredentialCreatedListener>()

    override fun initialize() {

        // Without this subscription onEventReceived is never called, so credential listeners never
        // fire.
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {

        // Listeners are dropped as well as the subscription, so a later initialize() starts with
        // no listeners.
        credentialCreatedListeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    @Deprecated(
        message = "To be removed when migration is finished.",
        ReplaceWith("getToken(externalService=,onSuccess=success,onError=onError)"),
        level = DeprecationLevel.WARNING
    )
    fun getToken(
        success: (Boolean) -> Unit = {},
        onError: (EPRequest.Error?, EPError) -> Unit = { _, _ -> },
    ) {

        request(
            ExternalServiceRequest.getLorvivikToken(),
            onSuccess = {
                // An unparsable response is reported as "no credentials"
                try {
                    // optBoolean gives false when the key is missing or the value is not a
                    // boolean, and a string such as "true" becomes true.
                    val result = JSONObject(it).optBoolean("credentialsExist")
                    success(result)
                } catch (e: JSONException) {
                    // A body that is not a JSON object gives false instead of reaching onError.
                    success(false)
                }
            },
            onError = onError,
        )
    }

    @Deprecated(
        message = "To be removed when migration is finished.",
        ReplaceWith("deleteToken(externalService=,onSuccess=success,onError=error)"),
        level = DeprecationLevel.WARNING
    )
    fun deleteToken(
        success: () -> Unit = {},
        error: (EPRequest.Error?, EPError) -> Unit = { _, _ -> },
    ) {

        request(
            ExternalServiceRequest.deleteLorvivikToken(),
            onSuccess = { success() },
            onError = error,
        )
    }

    fun getToken(
        externalService: ExternalService,
        onSuccess: (ExternalServiceToken) -> Unit,
        onError: (EPRequest.Error?, EPError) -> Unit,
    ) {

        request(
            ExternalServiceRequest.getExternalServiceToken(externalService),
            onSuccess = {
                val result = ExternalServiceToken(it.toSafeJSONObject())
                onSuccess(result)
            },
            onError = onError,
        )
    }

    fun deleteToken(
        externalService: ExternalService,
        onSuccess: () -> Unit = {},
        onError: (EPRequest.Error?, EPError) -> Unit = { _, _ -> },
    ) {

        request(
            ExternalServiceRequest.deleteExternalServiceToken(externalService),
            onSuccess = { onSuccess() },
            onError = onError,
        )
    }

    fun registerCredentialsCreatedListener(listener: ExternalServiceCredentialCreatedListener) {

        credentialCreatedListeners.add(listener)
    }

    fun unregisterCredentialsCreatedListener(listener: ExternalServiceCredentialCreatedListener) {

        credentialCreatedListeners.remove(listener)
    }

    private fun notifyCredentialsCreated() {

        // Iteration runs over a snapshot, so a listener added during this loop is first notified
        // on the next event.
        credentialCreatedListeners.forEach {
            it.onCredentialCreated()
        }
    }

    override fun onEventReceived(event: Event) {

        // Every other event type is ignored.
        if (event is ExternalServiceEvent.Credentials) {
            notifyCredentialsCreated()
        }
    }

    /**
     * Whole polls need no handling here, since credentials arrive as single events.
     */
    override fun onEventReceived(eventPoll: EventPoll) = Unit
}
