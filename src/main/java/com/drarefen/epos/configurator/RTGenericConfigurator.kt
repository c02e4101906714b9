/*
 * Drives the add flow for one-way radio devices as a chain of callbacks. addDevice asks for a
 * channel, creates a device on it and waits for its creation event. onDeviceCreated then reloads
 * the setup and keeps the device. Finally, associate or prepareToDelete sends "prog" through an
 * execution. Subclasses supply the protocol, the channel request and the four notify hooks.
 * pendingDeviceUrl and createdDevice carry state between the steps, and clear resets both.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.parsers.JSONChannelIdParser

/**
 * Pairing and unpairing of the one-way radio devices (RTS motors, RTD alarm remotes). To add one,
 * the gateway gives a free channel, a device is created on that channel in the setup, and once the
 * setup holds it the configurator is ready to associate: the user has put the real device in
 * programming mode, and [associate] sends it "prog" from the new channel. Unpairing sends the same
 * "prog" before the device is deleted.
 *
 * One operation at a time: starting one drops the one in progress.
 */
abstract class RTGenericConfigurator : Configurator(), EPOSManager {

    /** The protocol of the channel and of the device URL. */
    protected abstract val protocol: Protocol

    /** Asks the gateway for a free channel, named in the answer as JSONChannelIdParser reads it. */
    protected abstract fun startGetChannel(gatewayId: String): Int

    /**
     * Called once the prog execution started by associate completes, not when the setup first
     * holds the device.
     */
    protected abstract fun notifyDeviceCreated(device: Device)

    /**
     * Called after the setup reload has found the created device. From then on, associate has a
     * device to send prog to.
     */
    protected abstract fun notifyReadyToAssociate()

    protected abstract fun notifyReadyToDelete(device: Device)

    /**
     * Receives the parser's message, a request's error string, a prog execution's failure type, or
     * null when the reloaded setup lacks the created device.
     */
    protected abstract fun notifyError(error: String?)

    /** The device created by the last add, to associate. */
    private var createdDevice: Device? = null

    /** URL of the device the last add waits the creation of. */
    private var pendingDeviceUrl: String? = null

    private val creationListener = object : EventListener {
        override fun onEventReceived(eventPoll: EventPoll) {
            // Only the exact URL built in addDevice matches. The listener then removes itself, so
            // later events for the same URL are ignored.
            if (eventPoll.eventName == "DeviceCreatedEvent" && eventPoll.deviceUrl == pendingDeviceUrl) {
                PollManager.getInstance().unregisterEventListener(this)
                onDeviceCreated(eventPoll.deviceUrl)
            }
        }

        override fun onEventReceived(event: Event) {}
    }

    override fun initialize() {}

    /**
     * This is also the first step of every add, which is how a new add drops the one in progress.
     */
    override fun clear() {
        PollManager.getInstance().unregisterEventListener(creationListener)
        pendingDeviceUrl = null
        createdDevice = null
    }

    /**
     * Creates a device of that type and label on a free channel of the gateway; the subclass is
     * told when it is ready to associate, or of the error.
     */
    protected fun addDevice(gatewayId: String, deviceType: String, label: String) {
        clear()
        startGetChannel(gatewayId).request(success = { content ->
            val parser = JSONChannelIdParser()
            if (!parser.parse(content) || parser.hasError() || parser.channelId.isEmpty()) {
                // A failed parse, a parser error or an empty channel id all end here with the
                // parser's message, and nothing is created.
                notifyError(parser.errorMessage)
            } else {
                pendingDeviceUrl = "${protocol.protocolString}://$gatewayId/${parser.channelId}"
                // Registered before the creation request is sent, so a creation event that arrives
                // early is not missed.
                PollManager.getInstance().registerEventListener(creationListener)
                EPOSAgent.requests.startCreateDevice(gatewayId, parser.channelId, protocol.protocolString, deviceType, label)
                    .request(error = { _, epError ->
                        // told before clear(), which drops the subclass's listener
                        notifyError(epError.errorString)
                        clear()
                    })
            }
        }, error = { _, epError -> notifyError(epError.errorString) })
    }

    /**
     * The created device reaches the device manager with the setup read again.
     */
    private fun onDeviceCreated(deviceUrl: String) {
        DeviceManager.getInstance().reloadSetupDevices({
            // The device is looked up among the known devices first, then among the unknown ones,
            // so it is found whichever list the reload put it in.
            val device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)
                ?: DeviceManager.getInstance().getUnknownDeviceByUrl(deviceUrl)
            // The wait ends either way. createdDevice is overwritten even with null, so a failed
            // lookup leaves associate with nothing to send.
            pendingDeviceUrl = null
            createdDevice = device
            if (device == null) notifyError(null) else notifyReadyToAssociate()
        }, error = { _, epError -> notifyError(epError.errorString) })
    }

    /**
     * Pairs the real device (in programming mode) with the device the last add created.
     */
    fun associate() {
        // Returns silently when no add has found its device yet or when clear() has run.
        // createdDevice is not reset here, so a second call sends prog again.
        val device = createdDevice ?: return
        sendProg(device, { notifyDeviceCreated(device) })
    }

    /**
     * Unpairs the real device (in programming mode) from the device, before it is deleted.
     */
    protected fun prepareToDelete(device: Device) {
        // Works on any device passed in, not only one this configurator created, and leaves the
        // add state untouched.
        sendProg(device, { notifyReadyToDelete(device) })
    }

    private fun sendProg(device: Device, onCompleted: () -> Unit) {
        val action = Action(device.deviceUrl)
        // The action targets the device URL with a single "prog" command that has no parameters.
        action.addCommand(Command("prog"))
        // A failed execution reaches notifyError with its failure type, or with an empty string
        // when it had none.
        followExecution(ExecutionManager.getInstance().apply(action, device.label, false, false),
            onCompleted, { notifyError(it) })
    }
}
