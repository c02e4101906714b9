/*
 * Runs EnOcean learn mode and reports its outcome to a single listener, which each start or stop
 * call replaces. startLearn and stopLearn send gateway operations through ExecutionManager, while
 * the learn-with variants apply a learn command on a transceiver and subscribe to that execution
 * so its failure reaches the listener. Polled events drive the rest: device-created events collect
 * device URLs, each DeviceManager creation callback rechecks whether every collected URL is now
 * known, and stop and timeout events are passed straight on. initialize must run before learning
 * so both event sources reach this object, and clear detaches them again.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.overkiz.EnOceanTransceiver
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EnoceanConfiguratorListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.requests.EPRequest

/**
 * EnOcean Configurator
 */
class EnoceanConfigurator private constructor() : Configurator(),
    EventListener, DeviceManagerListener, ExecutionManagerListener {

    /** EnOcean Configurator Listener */
    private var mListener: EnoceanConfiguratorListener? = null

    /** Start request ID */
    private var mStartLearnRequestId: String? = null

    /** Stop request ID */
    private var mStopLearnRequestId: String? = null

    /** List of discovered devices */
    private val mDiscoveredDevices: MutableList<String> = ArrayList()


    companion object {

        // One shared configurator, built on first access; lazy's default synchronized mode builds
        // it once even under concurrent first reads.
        val instance: EnoceanConfigurator by lazy {
            EnoceanConfigurator()
        }

    }


    /**
     * Without these registrations no poll events reach onEventReceived and onDeviceCreated never
     * runs, so no success, stop or timeout is reported.
     */
    fun initialize() {
        PollManager.getInstance().registerEventListener(this)
        DeviceManager.getInstance().registerListener(this)
    }

    /**
     * Only the two registrations are undone; the listener, the collected URLs and any
     * ExecutionManager subscriptions stay as they are.
     */
    fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        DeviceManager.getInstance().unregisterListener(this)
    }

    /**
     * Start learning
     *
     * @param gatewayId Gateway ID
     * @param listener  Learn Listener
     */
    fun startLearn(gatewayId: String, listener: EnoceanConfiguratorListener?) {
        // Replacing the listener redirects every later callback, including those belonging to an
        // earlier learn.
        mListener = listener
    val op =
        EPOSAgent.getEPOSRequestManagerFactory().requestManager.startEnoceanLearn(gatewayId)
        mStartLearnRequestId = ExecutionManager.getInstance().applyGenericOperation(op)
    }

    /**
     * Stop learning
     *
     * @param gatewayId Gateway ID
     * @param listener  Learn Listener
     */
    fun stopLearn(gatewayId: String, listener: EnoceanConfiguratorListener?) {
        mListener = listener
    val op =
        EPOSAgent.getEPOSRequestManagerFactory().requestManager.stopEnoceanLearn(gatewayId)
        mStopLearnRequestId = ExecutionManager.getInstance().applyGenericOperation(op)
    }

    //Recom
    fun startLearnWithTimeOut(
        startTimeout: Int,
        transceiver: EnOceanTransceiver,
        name: String?,
        listener: EnoceanConfiguratorListener?
    ) {
        mListener = listener
        // Clearing here keeps URLs from an earlier learn from counting toward this one's success.
        mDiscoveredDevices.clear()

        val execId = transceiver.applyLearnWithTimeout(startTimeout, name)
        // Subscribing to this execution only is what routes its failure into onExecutionFailed;
        // startLearn and stopLearn do not subscribe.
        ExecutionManager.getInstance().registerListener(this, execId)
    }

    fun startLearnWithAddress(
        senderAddr: Int,
        startTimeout: Int,
        transceiver: EnOceanTransceiver,
        name: String?,
        listener: EnoceanConfiguratorListener?
    ) {
        mListener = listener
        mDiscoveredDevices.clear()

        val execId =
            transceiver.applyLearnWithAddress(senderAddr, startTimeout, name)
        ExecutionManager.getInstance().registerListener(this, execId)
    }

    fun startLearnWithProfile(
        eep: Int,
        startTimeout: Int,
        transceiver: EnOceanTransceiver,
        name: String?,
        listener: EnoceanConfiguratorListener?
    ) {
        mListener = listener
        mDiscoveredDevices.clear()

        val execId = transceiver.applyLearnWithProfile(eep, startTimeout, name)
        ExecutionManager.getInstance().registerListener(this, execId)
    }

    /**
     * Same flow as the eep-only overload, also passing rorg to the transceiver.
     */
    fun startLearnWithProfile(
        eep: Int,
        rorg: Int,
        startTimeout: Int,
        transceiver: EnOceanTransceiver,
        name: String?,
        listener: EnoceanConfiguratorListener?
    ) {
        mListener = listener
        mDiscoveredDevices.clear()

        val execId =
            transceiver.applyLearnWithProfile(eep, rorg, startTimeout, name)
        ExecutionManager.getInstance().registerListener(this, execId)
    }

    /**
     * Same flow again, adding the sender address to eep and rorg.
     */
    fun startLearnWithProfile(
        eep: Int,
        rorg: Int,
        senderAddr: Int,
        startTimeout: Int,
        transceiver: EnOceanTransceiver,
        name: String?,
        listener: EnoceanConfiguratorListener?
    ) {

        mListener = listener
        mDiscoveredDevices.clear()

        val execId =
            transceiver.applyLearnWithProfile(eep, rorg, senderAddr, startTimeout, name)
        ExecutionManager.getInstance().registerListener(this, execId)
    }


    /** Notify ON START succeed with list of discovered devices */
    private fun notifyStartLearnSuccess(discoveredDevices: List<String>) {
        // With no listener set the notification is silently dropped.
        mListener?.onEnoceanStartLearnSuccess(discoveredDevices)
    }

    /** Notify ON START failed */
    private fun notifyStartLearnError(error: String?) {
        mListener?.onEnoceanStartLearnFail(error)
    }

    /** Notify ON STOP succeed */
    private fun notifyStopLearnSuccess() {
        mListener?.onEnoceanStopLearnSuccess()
    }

    /** Notify ON STOP failed */
    private fun notifyStopLearnError() {
        mListener?.onEnoceanStopLearnFail()
    }

    private fun notifyTimeOut() {
        mListener?.onEnoceanLearnTimeOut()
    }


    /**
     * Check if all discovered device are known by DeviceManager
     * If true, they are only known devices it means the operation succeed
     */
    private fun checkEnd() {
        val deviceManager = DeviceManager.getInstance()
        // An empty list returns without notifying, so a creation with no preceding
        // DeviceCreatedEvent never produces a success.
        if (mDiscoveredDevices.isEmpty()) {
            return
        }

        //Find if all device discovered are known
        for (deviceUrl in mDiscoveredDevices) {
            //Not found Device so stop there
            if (deviceManager.getDeviceByUrl(deviceUrl) == null && deviceManager.getUnknownDeviceByUrl(
                    deviceUrl
                ) == null
            ) {
                // One URL missing from both the known and unknown device lists means waiting; the
                // next onDeviceCreated rechecks. Example: collected [A, B], A created: B not
                // found, return; B created: both found, success with [A, B].
                return
            }
        }

        //All devices are present
        val devices: List<String> = ArrayList(mDiscoveredDevices)
        // The copy goes to the listener, and clearing the shared list keeps the same batch from
        // being reported twice.
        mDiscoveredDevices.clear()
        notifyStartLearnSuccess(devices)
    }

    //================ DEVICE MANAGER LISTENER ================
    /**
     * @see DeviceManagerListener.onDeviceCreated
     */
    override fun onDeviceCreated(deviceUrl: String) {
        // Every creation triggers a recheck, whatever its URL, since completion depends on all
        // collected URLs together.
        checkEnd()
    }

    /**
     * Only creation matters to learning; the other device callbacks are ignored.
     */
    override fun onDeviceEvent(deviceUrls: List<String>) {
    }

    override fun onDeviceRemoved(deviceUrl: String) {
    }

    override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
    }

    override fun onDeviceUpdated(deviceUrl: String) {
    }

    //================ EVENT LISTENER ================
    /**
     * @see EventListener.onEventReceived
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        // Names must match exactly and others are ignored. A DeviceCreatedEvent only records the
        // URL; success comes later through checkEnd, so if DeviceManager reports the creation
        // before this event arrives, success waits for a further creation.
        when (eventPoll.eventName) {
            "EnOceanLearnStoppedEvent" -> notifyStopLearnSuccess()
            "DeviceCreatedEvent" -> mDiscoveredDevices.add(eventPoll.deviceUrl)
            "EnOceanLearnModeTimeoutEvent" -> notifyTimeOut()
        }
    }

    override fun onEventReceived(event: Event) {
    }

    //================ EXECUTION MANAGER LISTENER ================
    override fun onExecutionFailed(
        uuid: String,
        executionId: String,
        failureType: String?,
        failedCommands: List<FailedCommand?>?,
        error: EPError?
    ) {
        // Only the failure type string is passed on, always as a start-learn failure; the failed
        // commands and the error object are dropped.
        notifyStartLearnError(failureType)
    }

    /**
     * State changes and completion are ignored; stop and success come from events instead.
     */
    override fun onExecutionChangeState(uuid: String, executionId: String, state: EPExecutionState) {
    }

    override fun onExecutionCompleted(uuid: String, executionId: String) {
    }

    override fun onFetchError(error: EPRequest.Error, code: Int, details: String, epError: EPError) {
    }


}
