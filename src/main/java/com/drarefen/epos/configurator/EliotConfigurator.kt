/*
 * Runs the Eliot setup workflows: token authentication, authentication URL creation, gateway
 * discovery and device discovery. Each start method stores the id of the request it launches, and
 * results come back through three channels: request completions and network errors from
 * EPRequestManager, poll events from PollManager, and device creation callbacks from
 * DeviceManager. The class registers itself with the needed channel before starting the work. Each
 * workflow has its own listener collection, which is notified once and then emptied, so callers
 * must register again for every operation. A request id of -1 marks an idle slot, and clear()
 * cancels the pending discovery timer and resets most of this state.
 */
package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.toJsonObject
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.configurator.EliotAuthenticationUrlListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorDevicesListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorGatewayListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorGatewaysListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Plant
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.parsers.JSONDefaultParser
import com.drarefen.epos.provider.configuration.eliot.EPEliotProtocolRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections

@Suppress("MemberVisibilityCanBePrivate", "unused")
class EliotConfigurator : Configurator(), EPOSManager,
    EPRequestManager.EPRequestManagerListener, DeviceManagerListener, EventListener {

    /**
     * Ids of the requests in flight, with -1 meaning none; onRequestComplete and onRequestError
     * route a result by matching its id against these fields.
     */
    private var mAuthUrlReq: Int = -1
    private var mCurrentAuthReq: Int = -1
    private var mCurrentGenAuthReq: Int = -1
    private var mDiscoverGatewaysReq: Int = -1
    private var mDiscoverGatewayReq: Int = -1
    private var mDiscoverDevicesReq: Int = -1
    /**
     * Only the refresh-token poll events write these: they are filled on success and reset to
     * empty strings on failure.
     */
    var accessToken: String = ""
    var refreshToken: String = ""
    /**
     * Holds GATEWAY_PREFIX plus the site id, so site "1234" becomes "ELIOT-1234"; empty means no
     * device discovery is waiting for a DiscoverCompleteEvent.
     */
    private var mTrackingGateway: String = ""

    /**
     * Delay in milliseconds between the tracked gateway's DiscoverCompleteEvent and the device
     * report; devices created during these 6 seconds are still added to the list.
     */
    private val mTimeoutCheckForEndDiscoverDevices: Long = 6000
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed device report runs on that thread.
     */
    private val mHandler: Handler = Handler()
    private val mDiscoveredSites: MutableList<Plant> = ArrayList()
    private val mDiscoveredDevices: MutableList<String> = ArrayList()
    /**
     * Shared by both token flows, so listeners from either method get whichever token event
     * arrives first. The other listener lists are plain ArrayLists, guarded only inside the notify
     * methods.
     */
    private val mListeners: MutableSet<EliotConfiguratorListener> =
        Collections.synchronizedSet(mutableSetOf())
    private val mGatewaysListeners: MutableList<EliotConfiguratorGatewaysListener> = ArrayList()
    private val mGatewayListeners: MutableList<EliotConfiguratorGatewayListener> = ArrayList()
    private val mDeviceListeners: MutableList<EliotConfiguratorDevicesListener> = ArrayList()
    private val mAuthUrlisteners: MutableList<EliotAuthenticationUrlListener> = ArrayList()

    override fun initialize() {}

    /**
     * Launches authentication.
     */
    fun authenticateForTokenWithCompletion(listener: EliotConfiguratorListener?) {
        // A new token request starts only when neither token flow is in flight; otherwise the call
        // does nothing and the listener is not added.
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            listener?.let {
                if (!mListeners.contains(it)) {
                    mListeners.add(it)
                }
            }

            // The request manager reports only failures of the request itself, while the token
            // result arrives later as a poll event, so both registrations are needed.
            EPRequestManager.getInstance().registerListener(this)
            PollManager.getInstance().registerEventListener(this)
            mCurrentAuthReq = EPOSAgent.getEPOSRequestManagerFactory()
                .requestManager
                .authenticateEliot()
        }
    }

    fun authenticateForTokenWithLogin(
        login: String,
        password: String,
        listener: EliotConfiguratorListener?
    ) {
        // Uses the same guard and listener set as authenticateForTokenWithCompletion; success is
        // reported through onGenerateTokenEvent when the generate-token poll event arrives.
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            listener?.let {
                if (!mListeners.contains(it)) {
                    mListeners.add(it)
                }
            }

            EPRequestManager.getInstance().registerListener(this)
            PollManager.getInstance().registerEventListener(this)
            mCurrentGenAuthReq =
                EPEliotProtocolRequest.startAuthenticateEliotWithLogin(login, password)
        }
    }

    fun createAuthenticationUrl(
        redirectUrl: String,
        applicationId: String?,
        listener: EliotAuthenticationUrlListener,
    ) {
        // Only one URL request can run at a time; a second caller gets CONFIGURATOR_BUSY at once
        // instead of waiting.
        if (mAuthUrlReq == -1) {
            if (!mAuthUrlisteners.contains(listener)) {
                mAuthUrlisteners.add(listener)
            }

            // Only the request manager is needed here, because the URL is read straight from the
            // response body and no poll event follows.
            EPRequestManager.getInstance().registerListener(this)
            mAuthUrlReq =
                EPEliotProtocolRequest.startAuthenticationUrlForEliot(redirectUrl, applicationId)
        } else {
            listener.onEliotAuthenticationUrl(false, "", CONFIGURATOR_BUSY)
        }
    }

    /**
     * Launches discovery of availables eliot controller.
     */
    fun startDiscoverGateways(listener: EliotConfiguratorGatewaysListener?) {
        listener?.let {
            if (!mGatewaysListeners.contains(it)) {
                mGatewaysListeners.add(it)
            }
        }

        PollManager.getInstance().registerEventListener(this)
        // Emptied before each run so sites from an earlier run are not reported again; no busy
        // check is made, so a second call replaces the stored request id.
        mDiscoveredSites.clear()
        mDiscoverGatewaysReq = EPEliotProtocolRequest.startDiscoverGateways()
    }

    /**
     * Removes gateway discover listener.
     */
    fun unregisterDiscoverGatewaysListener(listener: EliotConfiguratorGatewaysListener?) {
        mGatewaysListeners.remove(listener)
    }

    /**
     * Launches discovery of an eliot controller
     */
    fun startDiscoverGateway(plantId: String, listener: EliotConfiguratorGatewayListener?) {
        listener?.let {
            if (!mGatewayListeners.contains(it)) {
                mGatewayListeners.add(it)
            }
        }

        PollManager.getInstance().registerEventListener(this)
        // The outcome arrives as an EliotDiscoverGateway Completed or Failed poll event, or as a
        // network error matched on this id.
        mDiscoverGatewayReq = EPEliotProtocolRequest.startDiscoverGateway(plantId)
    }

    /**
     * Removes gateway discover listener.
     */
    fun unregisterDiscoverGatewayListener(listener: EliotConfiguratorGatewayListener?) {
        mGatewayListeners.remove(listener)
    }

    /**
     * Launches discovery of availables Eliot devices.
     */
    fun startDiscoverDevices(siteId: String, listener: EliotConfiguratorDevicesListener?) {
        listener?.let {
            if (!mDeviceListeners.contains(it)) {
                mDeviceListeners.add(it)
            }
        }

        // Starts collecting device URLs: onDeviceCreated adds them while device listeners are
        // registered, and the delayed report after DiscoverCompleteEvent hands them over.
        mDiscoveredDevices.clear()
        DeviceManager.getInstance().registerListener(this)
        PollManager.getInstance().registerEventListener(this)
        mTrackingGateway = GATEWAY_PREFIX + siteId
        mDiscoverDevicesReq = EPEliotProtocolRequest.startDiscoverEliotDevices(mTrackingGateway)
    }

    /**
     * Removes devices discover listener.
     */
    fun unregisterDiscoverDevicesListener(listener: EliotConfiguratorDevicesListener?) {
        mDeviceListeners.remove(listener)
    }

    /**
     * Each notify method calls every listener under the collection's lock and then empties the
     * collection, so a listener hears at most one result per registration.
     */
    private fun notifyGenerateTokenListener(isSuccess: Boolean, error: String?) {
        synchronized(mListeners) {
            mListeners.forEach { listener ->
                listener.onGenerateTokenEvent(isSuccess, error)
            }
            mListeners.clear()
        }
    }

    private fun notifyTokenListener(
        isSuccess: Boolean,
        accessToken: String?,
        refreshToken: String?,
        error: String?,
    ) {
        synchronized(mListeners) {
            mListeners.forEach { listener ->
                listener.onTokenEvent(isSuccess, accessToken, refreshToken, error)
            }
            mListeners.clear()
        }
    }

    private fun notifyDiscoverGateways(success: Boolean, sites: List<Plant>, error: String?) {
        synchronized(mGatewaysListeners) {
            mGatewaysListeners.forEach { listener ->
                listener.onLorvivikProtectSitesDiscovered(success, sites, error)
            }
            mGatewaysListeners.clear()
        }
    }

    private fun notifyDiscoverGateway(success: Boolean, error: String?) {
        synchronized(mGatewayListeners) {
            mGatewayListeners.forEach { listener ->
                listener.onEliotGatewayDiscover(success, error)
            }
            mGatewayListeners.clear()
        }
    }

    private fun notifyDiscoverDevices(success: Boolean, devices: List<String>, error: String?) {
        synchronized(mDeviceListeners) {
            mDeviceListeners.forEach { listener ->
                listener.onLorvivikProtectDevicesDiscoveryComplete(success, devices, error)
            }
            mDeviceListeners.clear()
        }
    }

    private fun notifyAuthenticationUrl(success: Boolean, url: String, error: String) {
        synchronized(mAuthUrlisteners) {
            mAuthUrlisteners.forEach { listener ->
                listener.onEliotAuthenticationUrl(success, url, error)
            }
            mAuthUrlisteners.clear()
        }
    }

    /**
     * Parses the response body with JSONDefaultParser and returns the parser's error message, or
     * null when the parser reports no error.
     */
    private fun hasErrorInRequestData(data: ByteArray): String? {
        val dataStream: InputStream = ByteArrayInputStream(data)
        val jsonParser = JSONDefaultParser()
        jsonParser.parse(dataStream)
        return if (jsonParser.hasError()) jsonParser.errorMessage else null
    }

    override fun onRequestStarted(requestId: Int, path: String) {
        //Called when a request has been started
    }

    override fun onRequestComplete(
        requestId: Int,
        content: ByteArray,
        path: String,
        headers: Map<String, String>?
    ) {
        // Computed for every completion, including ids this class does not track.
        val errorInRequestData = hasErrorInRequestData(content)
        when (requestId) {
            mCurrentAuthReq -> {
                mCurrentAuthReq = -1
                // The URL request uses the same request-manager registration, so it stays while
                // that request is pending.
                if (mAuthUrlReq == -1) {
                    EPRequestManager.getInstance().unregisterListener(this)
                }
                // On success the poll registration is kept, because the token result comes later
                // as a poll event; it is dropped only when the body already carries an error.
                if (!errorInRequestData.isNullOrEmpty()) {
                    PollManager.getInstance().unregisterEventListener(this)
                    notifyTokenListener(false, null, null, errorInRequestData)
                }
            }

            mCurrentGenAuthReq -> {
                mCurrentGenAuthReq = -1
                if (mAuthUrlReq == -1) {
                    EPRequestManager.getInstance().unregisterListener(this)
                }
                if (!errorInRequestData.isNullOrEmpty()) {
                    PollManager.getInstance().unregisterEventListener(this)
                    notifyGenerateTokenListener(false, errorInRequestData)
                }
            }

            // Unlike the token branches, this one reads its result directly: a body error, a body
            // that cannot become a JSON object (NO_AUTHENTICATION_URL), or the "authenticationURL"
            // value.
            mAuthUrlReq -> {
                mAuthUrlReq = -1
                if (!errorInRequestData.isNullOrEmpty()) {
                    notifyAuthenticationUrl(false, "", errorInRequestData)
                    return
                }
                content.toJsonObject()?.let {
                    val url = it.optString("authenticationURL")
                    notifyAuthenticationUrl(true, url, "")
                } ?: run {
                    notifyAuthenticationUrl(false, "", NO_AUTHENTICATION_URL)
                }
            }
        }
    }

    /**
     * The error text sent to listeners is the string form of the network error type.
     */
    override fun onRequestError(eposError: EposError.Network) {
        val requestId = eposError.requestId
        val message = eposError.errorType.toString()

        when (requestId) {
            mCurrentAuthReq -> {
                mCurrentAuthReq = -1
                notifyTokenListener(false, null, null, message)
            }

            mCurrentGenAuthReq -> {
                mCurrentGenAuthReq = -1
                notifyGenerateTokenListener(false, message)
            }

            // Listeners receive the sites collected so far, and then the buffer is emptied for the
            // next run.
            mDiscoverGatewaysReq -> {
                mDiscoverGatewaysReq = -1
                notifyDiscoverGateways(false, mDiscoveredSites.toList(), message)
                mDiscoveredSites.clear()
            }

            mDiscoverGatewayReq -> {
                mDiscoverGatewayReq = -1
                notifyDiscoverGateway(false, message)
            }

            // Delivers the devices gathered so far, then stops listening for device creation so
            // later devices are not added to a finished run.
            mDiscoverDevicesReq -> {
                mDiscoverDevicesReq = -1
                notifyDiscoverDevices(false, mDiscoveredDevices.toList(), message)
                mDiscoveredDevices.clear()
                DeviceManager.getInstance().unregisterListener(this)
            }

            mAuthUrlReq -> {
                mAuthUrlReq = -1
                notifyAuthenticationUrl(false, "", message)
            }
        }
    }

    override fun onFetchError(
        error: EPRequest.Error,
        code: Int,
        details: String,
        epError: EPError
    ) {
        //Unimplemented
    }

    /**
     * Ignores empty URLs and keeps only Eliot protocol devices, and only while at least one device
     * listener is waiting.
     */
    override fun onDeviceCreated(deviceUrl: String) {
        if (deviceUrl.isEmpty()) return

        if (mDeviceListeners.isNotEmpty() && Protocol.isProtocol(
                deviceUrl,
                Protocol.ELIOT
            )
        ) { // We add the device only if the devices discovery is started
            mDiscoveredDevices.add(deviceUrl)
        }
    }

    override fun onEventReceived(event: Event) { // Unused
    }

    /**
     * Poll events are matched by name; names not listed here are ignored.
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "EliotGenerateOAuthTokensCompletedEvent" -> notifyGenerateTokenListener(true, null)

            "EliotGenerateOAuthTokensFailedEvent" ->
                notifyGenerateTokenListener(false, eventPoll.failureType)

            "EliotRefreshCurrentTokenCompletedEvent" -> {
                // The tokens are stored before listeners are called, so a listener can read
                // accessToken and refreshToken from this object.
                accessToken = eventPoll.accessToken
                refreshToken = eventPoll.refreshToken
                notifyTokenListener(true, accessToken, refreshToken, null)
            }

            "EliotRefreshCurrentTokenFailedEvent" -> {
                accessToken = ""
                refreshToken = ""
                notifyTokenListener(false, null, null, eventPoll.failureType)
            }

            "EliotDiscoverGatewayCompletedEvent" -> notifyDiscoverGateway(true, null)

            "EliotDiscoverGatewayFailedEvent" ->
                notifyDiscoverGateway(false, eventPoll.failureType)

            "EliotDiscoverGatewaysCompletedEvent" -> {
                // The event may carry no plant list; listeners then receive whatever the buffer
                // holds, which is empty after startDiscoverGateways cleared it.
                eventPoll.plants?.let {
                    mDiscoveredSites.addAll(it)
                }

                notifyDiscoverGateways(true, mDiscoveredSites.toList(), null)
                mDiscoveredSites.clear()
            }

            "DiscoverCompleteEvent" -> { // End of devices discovery is reported after a delay once the tracked gateway completes
                // Compares without regard to case, so "ELIOT-1234" matches a gateway id of
                // "eliot-1234"; events from other gateways are ignored.
                if (mTrackingGateway.isNotEmpty() && mTrackingGateway.equals(
                        eventPoll.gatewayId,
                        true
                    )
                ) {
                    checkForEndDiscoverDevices()
                }
            }
        }
    }

    /**
     * Each matching event posts a new delayed callback without cancelling earlier ones; a later
     * callback finds the listeners already emptied and notifies nobody.
     */
    private fun checkForEndDiscoverDevices() {
        mHandler.postDelayed({
            notifyDiscoverDevices(true, mDiscoveredDevices.toList(), null)
            DeviceManager.getInstance().unregisterListener(this)
            mDiscoveredDevices.clear()
            mTrackingGateway = ""
        }, mTimeoutCheckForEndDiscoverDevices)
    }

    /**
     * Reset all data (listeners / requests id / discovered sites or devices)
     */
    override fun clear() {
        // Removes any pending end-of-discovery callback so no device report fires after the reset.
        mHandler.removeCallbacksAndMessages(null)
        mCurrentAuthReq = -1
        mCurrentGenAuthReq = -1
        mDiscoverGatewaysReq = -1
        mDiscoverDevicesReq = -1
        mAuthUrlReq = -1
        mTrackingGateway = ""
        mListeners.clear()
        mAuthUrlisteners.clear()
        mGatewaysListeners.clear()
        mDeviceListeners.clear()
        mDiscoveredSites.clear()
        mDiscoveredDevices.clear()
        // Dropping both registrations stops further completions and poll events from reaching the
        // emptied listener collections.
        EPRequestManager.getInstance().unregisterListener(this)
        PollManager.getInstance().unregisterEventListener(this)
    }

    companion object {
        /**
         * Error strings passed to authentication URL listeners: one when the response body cannot
         * be read as JSON, one when a URL request is already pending.
         */
        const val NO_AUTHENTICATION_URL: String = "NO_AUTHENTICATION_URL"

        const val CONFIGURATOR_BUSY: String = "CONFIGURATOR_BUSY"
        const val GATEWAY_PREFIX: String = "ELIOT-"

        /**
         * A single shared instance built on first access; Kotlin's default lazy is synchronized,
         * so it is created once, and its Handler binds to the Looper of that first thread.
         */
        val instance: EliotConfigurator by lazy { EliotConfigurator() }
    }
}
