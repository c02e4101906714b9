package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExternalCMSServiceListener
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.listeners.SetupManagerListener
import com.drarefen.epos.listeners.SetupManagerMetadataUpdateListener
import com.drarefen.epos.models.ActivatedThirdPartyModel
import com.drarefen.epos.models.DawnDuskTime
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Setup
import com.drarefen.epos.models.ThirdPartyModelSetupUser
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.parsers.JSONActivatedThirdPartyModelParser
import com.drarefen.epos.parsers.JSONDawnDuskTimeParser
import com.drarefen.epos.parsers.JSONSecurityActionParser
import com.drarefen.epos.parsers.JSONUserLocationParser
import com.drarefen.epos.provider.thirdParty.EPThirdPartyRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlin.Pair
import kotlin.jvm.JvmStatic

/**
 * [EPOSManager] that handles dawn/dusk times and user location update and registration.
 */
open class EPSetupManager : EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener, InitListener {
    /**
     * All [SetupManagerListener] registered.
     */
    private val mListeners: MutableList<SetupManagerListener> = ArrayList()

    /**
     * External CMS listeners
     */
    private val mExternalCMSListeners: MutableList<ExternalCMSServiceListener> =
        ArrayList()

    private val mRequestsActivatedThirdParty =
        HashMap<Int, (List<ThirdPartyModelSetupUser>, List<ActivatedThirdPartyModel>, EPError?) -> Unit>()
    private val mRequestsThirdParty = HashMap<Int, (String, EPError?) -> Unit>()
    private val mRequestsUnlockThirdParty = HashMap<Int, (Boolean) -> Unit>()

    /**
     * Registered user location update request id.
     */
    private var mRequestUserLocation = -1

    /**
     * Registered dawn time update request id.
     */
    private var mRequestDawnTime = -1

    /**
     * Registered dusk time update request id.
     */
    private var mRequestDuskTime = -1

    /**
     * Registered external CMS service url request id
     */
    private var mRequestCMSService = -1

    /**
     * Current setup dawn/dusk time.
     */
    var dawnTime: DawnDuskTime? = null
        get() {
            // The fallback applies only while offline and nothing has been received; once set, it
            // sticks until clear() or a server response replaces it. In this getter the dawn
            // fallback is 07:00 today, as built here.
            if (field == null && EPOSAgent.isOffLine()) {
                // The date part comes from the current day in the default time zone. Only hour and
                // minute are overwritten, so seconds and milliseconds keep the current values.
                val c = Calendar.getInstance().clone() as Calendar
                c[Calendar.HOUR_OF_DAY] = 7
                c[Calendar.MINUTE] = 0
                field = DawnDuskTime(7, 0, c.timeInMillis)
            }
            return field
        }

    /**
     * Current setup user location.
     */
    var currentUserLocation: UserLocation? = null

    /**
     * Current setup duskTime.
     */
    var duskTime: DawnDuskTime? = null
        get() {
            // Offline fallback for dusk when no value has been received: 20:30 today. It is cached
            // in the field, so later reads return the same instant even after midnight.
            if (field == null && EPOSAgent.isOffLine()) {
                val c = Calendar.getInstance().clone() as Calendar
                c[Calendar.HOUR_OF_DAY] = 20
                c[Calendar.MINUTE] = 30
                field = DawnDuskTime(20, 30, c.timeInMillis)
            }
            return field
        }

    /**
     * Current setup.
     */
    var currentSetup: Setup? = null

    enum class DelegationType(val value: String) {
        NEVER(NEVER_VALUE),
        ALWAYS(ALWAYS_VALUE),
        DATE(DATE_VALUE),
        UNKNOWN("");

        companion object {
            @JvmStatic
            fun fromString(value: String?): DelegationType {
                // The match ignores case against the enum name. Null or unmatched text maps to
                // UNKNOWN, and so does the literal "unknown".
                return entries.firstOrNull {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }

    var delegationType: DelegationType = DelegationType.UNKNOWN

    /**
     * Registers to the [PollManager] and the [EPRequestManager] to be notified of setup events and request results.
     */
    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
        InitManager.getInstance().registerListener(this)
    }

    /**
     * Request ids are reset so late responses match nothing. Pending third party callbacks are
     * dropped without being invoked. External CMS listeners are kept, and the offline fallbacks
     * come back on the next read.
     */
    override fun clear() {
        mRequestUserLocation = -1
        mRequestDawnTime = -1
        mRequestDuskTime = -1
        mRequestCMSService = -1
        currentUserLocation = null
        dawnTime = null
        duskTime = null
        currentSetup = null
        mListeners.clear()
        mRequestsThirdParty.clear()
        mRequestsUnlockThirdParty.clear()
        mRequestsActivatedThirdParty.clear()
        // After clear(), initialize() must run again before events or request results reach this
        // manager.
        PollManager.getInstance().unregisterEventListener(this)
        EPRequestManager.getInstance().unregisterListener(this)
        InitManager.getInstance().unregisterListener(this)
    }

    /**
     * Reads dawn/dusk times and user location once the setup is there.
     */
    override fun onReadyToLaunch() {
        startGetDawnTime()
        startGetDuskTime()
        startGetUserLocation()
    }

    override fun onInitSuccess() {}

    override fun onInitError(errorType: InitManager.InitError?, error: EPError?) {}

    override fun onProgress(progressMask: InitManager.AppInitMask?) {}

    /**
     * Refreshes dawn/dusk times and user location when the location is updated, and forwards external service urls.
     *
     * @param eventPoll the received event.
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "LocationUpdatedEvent" -> {
                startGetDawnTime()
                startGetDuskTime()
                startGetUserLocation()
            }

            "ExternalServiceURLEvent" -> {
                notifyAndClearExternalCMSListeners(eventPoll.serviceId, eventPoll.url)
            }
        }
    }

    /**
     * Parse dawn/dusk, user location or third party response data to update the current saved data.
     *
     * @param req  the registered request id
     * @param data the server response.
     */
    override fun onRequestComplete(
        req: Int,
        data: ByteArray,
        path: String,
        headers: MutableMap<String?, String?>?
    ) {
        when (req) {
            // Each slot is reset to -1 before parsing, so a repeated callback with the same id is
            // not handled twice. If an id ever equals -1, an idle slot would match it; the
            // branches are checked top to bottom, so dawn wins over dusk and location.
            mRequestDawnTime -> {
                mRequestDawnTime = -1
                // Listeners are notified only on a successful parse without errors. The stored
                // time may still have been overwritten by a parse that reported an error.
                if (parseDawnDuskTime(ByteArrayInputStream(data), true)) {
                    notifyDawnDuskChanged(dawnTime, true)
                }
            }

            mRequestDuskTime -> {
                mRequestDuskTime = -1
                if (parseDawnDuskTime(ByteArrayInputStream(data), false)) {
                    notifyDawnDuskChanged(duskTime, false)
                }
            }

            mRequestUserLocation -> {
                mRequestUserLocation = -1
                if (parseUserLocation(ByteArrayInputStream(data))) {
                    notifyUserLocationChanged(currentUserLocation)
                }
            }

            else -> {
                // Third party ids are looked up in order: security status, unlock, then activated
                // models. Each callback runs once and its entry is removed afterwards, so a
                // throwing callback leaves its entry in place.
                if (mRequestsThirdParty.containsKey(req)) {
                    val pair = parseSecurityAction(ByteArrayInputStream(data))
                    // Only the status string reaches the callback; the remaining time from the
                    // parse is dropped. A failed parse reports "UNKNOWN" with a null error.
                    mRequestsThirdParty[req]?.invoke(pair.first, null)
                    mRequestsThirdParty.remove(req)
                } else if (mRequestsUnlockThirdParty.containsKey(req)) {
                    mRequestsUnlockThirdParty[req]?.invoke(true)
                    mRequestsUnlockThirdParty.remove(req)
                } else if (mRequestsActivatedThirdParty.containsKey(req)) {
                    val pair = parseActivatedThirdPartyModels(ByteArrayInputStream(data))
                    mRequestsActivatedThirdParty[req]?.invoke(pair.first, pair.second, null)
                    mRequestsActivatedThirdParty.remove(req)
                }
            }
        }
    }

    /**
     * Reports a failed request to the external CMS listeners or to the matching third party callback.
     */
    override fun onRequestError(eposError: EposError.Network) {
        val req = eposError.requestId
        val statusCode = eposError.statusCode
        val details = eposError.details
        when (req) {
            // Only the external CMS request and the third party maps react to errors. Failed dawn,
            // dusk or location requests keep their ids, so a late success with the same id would
            // still be handled.
            mRequestCMSService -> {
                mRequestCMSService = -1
                // Listeners get nulls on failure. They are removed from the list once notified.
                notifyAndClearExternalCMSListeners(null, null)
            }

            else -> {
                if (mRequestsThirdParty.containsKey(req)) {
                    mRequestsThirdParty[req]?.invoke(
                        "UNKNOWN",
                        EPError(statusCode.toString(), details)
                    )
                    mRequestsThirdParty.remove(req)
                } else if (mRequestsUnlockThirdParty.containsKey(req)) {
                    mRequestsUnlockThirdParty[req]?.invoke(false)
                    mRequestsUnlockThirdParty.remove(req)
                } else if (mRequestsActivatedThirdParty.containsKey(req)) {
                    mRequestsActivatedThirdParty[req]?.invoke(
                        emptyList(),
                        emptyList(),
                        EPError(statusCode.toString(), details)
                    )
                    mRequestsActivatedThirdParty.remove(req)

                }
            }
        }
    }

    /**
     * Start the user location update request.
     *
     * @return the registered request id.
     */
    fun startGetUserLocation(): Int {
        // Each start overwrites the stored id. A response for an earlier, superseded request no
        // longer matches and is ignored.
        mRequestUserLocation =
            EPOSAgent.getEPOSRequestManagerFactory().requestManager.startGetUserLocation()
        return mRequestUserLocation
    }

    /**
     * Start the dawn time request.
     *
     * @return the registered request id.
     */
    fun startGetDawnTime(): Int {
        mRequestDawnTime =
            EPOSAgent.getEPOSRequestManagerFactory().requestManager.startGetDawnTime()
        return mRequestDawnTime
    }

    /**
     * Start the dusk time request.
     *
     * @return the registered request id.
     */
    fun startGetDuskTime(): Int {
        mRequestDuskTime =
            EPOSAgent.getEPOSRequestManagerFactory().requestManager.startGetDuskTime()
        return mRequestDuskTime
    }

    /**
     * Start a location update request
     *
     * @param userLocation the new [UserLocation] to set to the [Setup]
     * @return the request id.
     */
    fun startUpdateSetupLocation(userLocation: UserLocation): Int {
        // Neither the id nor the result is tracked here. The stored location changes only after a
        // later LocationUpdatedEvent triggers a refetch.
        return EPOSAgent.getEPOSRequestManagerFactory().requestManager
            .startUpdateSetupLocation(userLocation)
    }

    /**
     * Start ac request to retrieve external CMS url
     */
    fun startGetExternalCMSServiceAPI(listener: ExternalCMSServiceListener) {
        // The listener is removed once it is notified. Calling this repeatedly with the same
        // listener before then adds duplicates, and each duplicate is notified.
        mExternalCMSListeners.add(listener)
        mRequestCMSService =
            EPOSAgent.getEPOSRequestManagerFactory().requestManager
                .startGetExternalCMSService("myTahomaAccountURL")
    }

    /**
     * Update setup metadata
     */
    fun startUpdateMetadata(
        metadata: String,
        setupManagerMetadataUpdateListener: SetupManagerMetadataUpdateListener?
    ) {
        val requestId: Int =
            EPOSAgent.getEPOSRequestManagerFactory().requestManager
                .startUpdateSetupMetadata(metadata)
        // One-shot listener waiting for the result of this metadata update request
        val listener = object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, path: String?) {}

            override fun onRequestComplete(
                req: Int,
                data: ByteArray,
                path: String,
                headers: MutableMap<String?, String?>?
            ) {
                if (req != requestId) return
                EPRequestManager.getInstance().unregisterListener(this)
                // The local copy is updated only after the server confirms the change, and only if
                // a setup is loaded.
                currentSetup?.metadata = metadata
                setupManagerMetadataUpdateListener?.onMetadataUpdated(true)
            }

            override fun onRequestError(eposError: EposError.Network) {
                if (eposError.requestId != requestId) return
                EPRequestManager.getInstance().unregisterListener(this)
                setupManagerMetadataUpdateListener?.onMetadataUpdated(false)
            }
        }
        EPRequestManager.getInstance().registerListener(listener)
    }

    fun startGetSecurityStatusThirdParty(
        modelName: String,
        callback: (String, EPError?) -> Unit
    ): Int {
        val idRequest = EPThirdPartyRequest.getSecurityStatusThirdParty(modelName)
        // The callback is stored under the id returned by the request. It is removed when the
        // matching completion or error arrives, or when clear() runs.
        mRequestsThirdParty[idRequest] = callback
        return idRequest
    }

    fun startUnlockSecurityAction(modelName: String, callback: (Boolean) -> Unit): Int {
        val idRequest = EPThirdPartyRequest.unlockThirdPartySecurityAction(modelName)
        mRequestsUnlockThirdParty[idRequest] = callback
        return idRequest
    }

    fun startGetActivateThirdPartyModel(callback: (List<ThirdPartyModelSetupUser>, List<ActivatedThirdPartyModel>, EPError?) -> Unit): Int {
        val idRequest = EPThirdPartyRequest.getActivatedThirdPartyModels()
        mRequestsActivatedThirdParty[idRequest] = callback
        return idRequest
    }

    /**
     * Parse dawn/dusk time response.
     *
     * @param is      the server response as [InputStream].
     * @param isDawn determine whether to parse or dawn or dusk time response.
     */
    private fun parseDawnDuskTime(`is`: InputStream, isDawn: Boolean): Boolean {
        val parser = JSONDawnDuskTimeParser()
        if (parser.parse(`is`)) {
            // The target field is assigned whenever parse succeeds, even if the parser then
            // reports an error.
            if (isDawn) dawnTime = parser.time else duskTime = parser.time
            return !parser.hasError()
        }
        return false
    }

    /**
     * Parse user location response.
     *
     * @param is the server response as [InputStream].
     */
    private fun parseUserLocation(`is`: InputStream): Boolean {
        val parser = JSONUserLocationParser()
        if (parser.parse(`is`)) {
            currentUserLocation = parser.userLocation
            return !parser.hasError()
        }
        return false
    }

    private fun parseSecurityAction(`is`: InputStream): Pair<String, Long?> {
        val parser = JSONSecurityActionParser()
        return if (parser.parse(`is`)) {
            val status = parser.status
            val remaining = parser.remainingTime
            Pair(status, remaining)
        } else {
            // A -1 remaining time marks a failed parse, as opposed to a null value from the
            // parser.
            Pair("UNKNOWN", -1L)
        }
    }

    private fun parseActivatedThirdPartyModels(`is`: InputStream): Pair<List<ThirdPartyModelSetupUser>, List<ActivatedThirdPartyModel>> {
        val parser = JSONActivatedThirdPartyModelParser()
        return if (parser.parse(`is`)) {
            val thirdPartyModelsSetup: List<ThirdPartyModelSetupUser> =
                parser.thirdPartyModelSetupUsers
            val activatedTPModels: List<ActivatedThirdPartyModel> =
                parser.activatedThirdPartyModels
            Pair(thirdPartyModelsSetup, activatedTPModels)
        } else {
            // On a parse failure the callback receives empty lists and no error, which looks the
            // same as a successful empty result.
            Pair(emptyList(), emptyList())
        }
    }

    /**
     * Add setup manager listener to the listeners list
     *
     * @param listener SetupManagerListener to add
     */
    fun registerListener(listener: SetupManagerListener) {
        // Duplicate registrations are ignored, so each listener is notified once per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    /**
     * Remove setup manager listener to the listeners list
     *
     * @param listener SetupManagerListener to remove
     */
    fun unregisterListener(listener: SetupManagerListener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener)
        }
    }

    override fun onEventReceived(event: Event) {}

    override fun onRequestStarted(requestId: Int, path: String?) {}

    /*
                EXTERNAL CMS SERVICE

     */
    private fun notifyAndClearExternalCMSListeners(serviceId: String?, serviceURL: String?) {
        // The list is copied before iterating, so listeners can register or unregister while the
        // notification is in progress.
        val listeners = mExternalCMSListeners.toList()
        mExternalCMSListeners.clear()
        listeners.forEach { it.onServiceReceived(serviceId, serviceURL) }
    }

    /*
                                UPDATES

     */
    /**
     * Notify registered [SetupManagerListener] if the [EPSetupManager] user location has changed
     */
    private fun notifyUserLocationChanged(userLocation: UserLocation?) {
        mListeners.toList().forEach { it.onUserLocationUpdated(userLocation) }

    }

    /**
     * Notify registered [SetupManagerListener] if the [EPSetupManager] DawnDuskTime has changed
     *
     * @param dawnDuskTime new value
     * @param isDawn true if DawnTime has changed, otherwise false
     */
    private fun notifyDawnDuskChanged(dawnDuskTime: DawnDuskTime?, isDawn: Boolean) {
        mListeners.toList().forEach { it.onDawnDuskTimeUpdated(dawnDuskTime, isDawn) }
    }

    fun setDelegationType(type: String?) {
        delegationType = DelegationType.fromString(type)
    }

    companion object {
        const val ALWAYS_VALUE = "ALWAYS"
        const val DATE_VALUE = "DATE"
        const val NEVER_VALUE = "NEVER"

        /**
         * Singleton of the [EPSetupManager].
         */
        @Volatile
        private var INSTANCE: EPSetupManager? = null

        @JvmStatic
        fun getInstance(): EPSetupManager {
            // Without a second null check inside the lock, two threads that both see a null
            // INSTANCE each build a manager, and the later assignment wins. Code holding the
            // earlier reference then keeps a separate, unregistered manager.
            return INSTANCE ?: synchronized(this) {
                val manager = EPSetupManager()
                INSTANCE = manager
                manager
            }
        }
    }
}
