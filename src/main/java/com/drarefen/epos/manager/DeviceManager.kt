/*
 * Holds the setup's devices in two maps keyed by device URL, guarded by a lock on the manager
 * itself. One map holds the devices the configured factory can build, and the other holds the
 * rest. setSetupDevices fills the maps from the setup answer, while poll events write state,
 * attribute, label and availability changes into the held device objects. Server requests for one
 * device change the local object only in their success callback. Listeners are always told after
 * the lock is released, from a copy-on-write list that allows changes during notification.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.DefaultDeviceFactory
import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.events.DeviceEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.device.EPDeviceRequest
import com.drarefen.epos.provider.setup.EPSetupRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The devices of the setup, by device URL. Devices the configured factory builds are the devices
 * of the app; the others, built by the SDK's default factory, are the unknown devices. States
 * changed on the server come in through the event poll and are written into the devices.
 */
class DeviceManager private constructor() : EPOSManager, EventListener {

    companion object {
        private val sharedInstance: DeviceManager by lazy { DeviceManager() }

        @JvmStatic
        fun getInstance(): DeviceManager = sharedInstance
    }

    /**
     * Insertion order is kept, so allSetupDevices lists devices in the order the setup first gave
     * them. A URL is held in at most one of the two maps.
     */
    private val knownDevices = LinkedHashMap<String, Device>()
    private val unknownDevices = LinkedHashMap<String, Device>()
    /**
     * Copy-on-write, so notifications can iterate without the lock while listeners register or
     * unregister.
     */
    private val listeners = CopyOnWriteArrayList<DeviceManagerListener>()

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        // Both maps are cleared under the same lock the readers take, so no reader sees one map
        // cleared and the other not.
        synchronized(this) {
            knownDevices.clear()
            unknownDevices.clear()
        }
        listeners.clear()
    }

    //region devices

    /** The devices of the app, in the configured device order. */
    val devices: List<Device>
        get() = synchronized(this) { knownDevices.values.sortedWith(EPOSAgent.getDeviceComparator()) }

    /** The devices of the app followed by the unknown devices. */
    val allSetupDevices: List<Device>
        get() = synchronized(this) { knownDevices.values + unknownDevices.values }

    val allSetupDevicesExceptSensors: List<Device>
        get() = allSetupDevices.filter { it.deviceType != DeviceType.TYPE_SENSOR }

    fun getSetupDevices(): List<Device> = allSetupDevices

    fun getUnknownDevices(): List<Device> = synchronized(this) { unknownDevices.values.toList() }

    /**
     * A null or unmatched URL gives null. Only the app's devices are searched here, never the
     * unknown ones.
     */
    fun getDeviceByUrl(deviceUrl: String?): Device? = synchronized(this) { knownDevices[deviceUrl] }

    fun getUnknownDeviceByUrl(deviceUrl: String?): Device? = synchronized(this) { unknownDevices[deviceUrl] }

    fun getFirstUnknownDeviceWithWidgetName(widgetName: String): Device? =
        getUnknownDevices().firstOrNull { it.widget == widgetName }

    private fun getAnyDeviceByUrl(deviceUrl: String?): Device? =
        getDeviceByUrl(deviceUrl) ?: getUnknownDeviceByUrl(deviceUrl)

    /**
     * Replaces the devices with the "devices" array of the setup. A device already known keeps its
     * object and takes the new details, but an unknown device that the configured factory now builds
     * moves to the devices of the app; an entry that neither factory can build is skipped.
     */
    fun setSetupDevices(jsonDevices: JSONArray?) {
        // URLs are gathered here and announced only after the synchronized block, so listener
        // callbacks never run while the maps are locked.
        val created = ArrayList<String>()
        val updated = ArrayList<String>()
        val removed = ArrayList<String>()
        synchronized(this) {
            val urls = HashSet<String>()
            // A null array counts as empty, which removes every held device further down.
            for (i in 0 until (jsonDevices?.length() ?: 0)) {
                val json = jsonDevices?.optJSONObject(i) ?: continue
                val url = json.optString("deviceURL")
                // An entry without a deviceURL is skipped and never enters urls, so it cannot keep
                // any held device from being removed.
                if (url.isEmpty()) continue
                urls.add(url)
                val existing = knownDevices[url] ?: unknownDevices[url]
                val device = buildDevice(json)
                // Example: a URL held as unknown that the configured factory now builds is moved
                // into knownDevices as the new object. The old object is dropped, and the URL is
                // reported as updated, not created.
                if (existing != null && device != null && device.first && unknownDevices.remove(url) != null) {
                    knownDevices[url] = device.second
                    updated.add(url)
                } else if (existing != null && device != null) {
                    existing.syncDeviceWithNewDetails(device.second)
                    updated.add(url)
                } else if (device != null) {
                    if (device.first) knownDevices[url] = device.second else unknownDevices[url] = device.second
                    created.add(url)
                }
            }
            (knownDevices.keys + unknownDevices.keys).filter { it !in urls }.forEach {
                knownDevices.remove(it)
                unknownDevices.remove(it)
                removed.add(it)
            }
        }
        // Listeners hear all creations first, then the updates, then the removals.
        created.forEach { url -> listeners.forEach { it.onDeviceCreated(url) } }
        updated.forEach { notifyDeviceUpdated(it) }
        removed.forEach { notifyDeviceRemoved(it) }
    }

    /** The device and whether the configured factory built it (false: the default factory did). */
    private fun buildDevice(json: org.json.JSONObject): Pair<Boolean, Device>? {
        // The configured factory is tried first, and any exception it throws means the entry is
        // not a device of the app. If the default factory throws too, the result is null.
        try {
            return Pair(true, EPOSAgent.config.deviceFactory.getDevice(json))
        } catch (e: Exception) {
            // not a device of the app
        }
        return try {
            Pair(false, DefaultDeviceFactory().getDevice(json))
        } catch (e: Exception) {
            null
        }
    }

    fun removeDeviceFromManager(device: Device?) {
        // A null device is ignored. Listeners hear the removal even when neither map held the URL.
        device ?: return
        synchronized(this) {
            knownDevices.remove(device.deviceUrl)
            unknownDevices.remove(device.deviceUrl)
        }
        notifyDeviceRemoved(device.deviceUrl)
    }

    //endregion

    //region server requests

    /**
     * Runs a request of the device request facade; the callbacks get its answer.
     */
    fun request(
        request: Int,
        success: (String) -> Unit = {},
        error: (EPRequest.Error?, EPError) -> Unit = { _, _ -> }
    ) {
        // The Int is an id from the facade's start functions, handed to the request extension
        // together with both callbacks.
        request.request(success, error)
    }

    /** Reads the setup again and takes its devices (setSetupDevices), then runs [then]. */
    fun reloadSetupDevices(then: () -> Unit = {}, error: (EPRequest.Error?, EPError) -> Unit = { _, _ -> }) {
        // Listeners hear the device changes from setSetupDevices before then runs. On failure the
        // maps stay as they were.
        request(EPSetupRequest.startGetSetup(), success = { content ->
            setSetupDevices(JSONObject(content).optJSONArray("devices"))
            then()
        }, error = error)
    }

    /** Deletes the device on the server (with its history), then from this manager. */
    fun deleteDevice(deviceUrl: String) {
        // The device is looked up again when the answer comes, so one already removed in the
        // meantime is skipped.
        request(EPDeviceRequest.startDeleteDevice(deviceUrl), success = {
            removeDeviceFromManager(getAnyDeviceByUrl(deviceUrl))
        })
    }

    /** Deletes the device on the server without the cascade options, then from this manager. */
    fun deleteDeviceSimple(deviceUrl: String) {
        request(EPDeviceRequest.startDeleteDeviceSimple(deviceUrl), success = {
            removeDeviceFromManager(getAnyDeviceByUrl(deviceUrl))
        })
    }

    /** A sensor is deleted as any device; the gateway id is the one the sensor hangs on. */
    fun deleteSensor(deviceUrl: String, gatewayId: String?) {
        deleteDevice(deviceUrl)
    }

    fun updateDeviceLabel(deviceUrl: String, label: String) {
        // The label is written locally only after the server accepts it, and only a held device is
        // updated and announced.
        request(EPDeviceRequest.startUpdateDeviceLabel(deviceUrl, label), success = {
            getAnyDeviceByUrl(deviceUrl)?.let {
                it.label = label
                notifyDeviceUpdated(deviceUrl)
            }
        })
    }

    fun updateDeviceControllable(deviceUrl: String, controllable: String) {
        request(EPDeviceRequest.startUpdateDeviceControllable(deviceUrl, controllable), success = {
            getAnyDeviceByUrl(deviceUrl)?.let {
                it.controllable = controllable
                notifyDeviceUpdated(deviceUrl)
            }
        })
    }

    /**
     * Tells no listener: the screens set the metadata along with another change (an unknown
     * device's new type) and wait for that change's update.
     */
    fun setDeviceMetadata(device: Device, metadata: String) {
        // The metadata is written to the object passed in, whether or not the manager still holds
        // it.
        request(EPDeviceRequest.startSetMetaDataForDevice(device.deviceUrl, metadata), success = {
            device.metadata = metadata
        })
    }

    /**
     * A 4T device (up, down and stop buttons) keeps moving when its execution is cancelled, so it
     * gets a stop command of its own.
     */
    fun stop4TDeviceExecution(deviceUrl: String) {
        // Only a held device, of the app or unknown, gets the stop.
        getAnyDeviceByUrl(deviceUrl)?.stop(null)
    }

    //endregion

    //region executions

    fun setDevicesExecuting(
        deviceUrl: String?,
        isExecuting: Boolean,
        executingDate: Long,
        executionId: String?,
        action: Action?
    ) {
        // Both maps are searched, and a URL held in neither is ignored.
        getAnyDeviceByUrl(deviceUrl)?.setExecutingAtTime(isExecuting, executingDate, executionId, action)
    }

    //endregion

    //region listeners

    fun registerListener(listener: DeviceManagerListener?) {
        // A null listener or one already registered is ignored, so each listener is called once
        // per notification.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: DeviceManagerListener?) {
        listeners.remove(listener)
    }

    fun notifyDeviceUpdated(deviceUrl: String) {
        listeners.forEach { it.onDeviceUpdated(deviceUrl) }
    }

    fun notifyDeviceRemoved(deviceUrl: String) {
        listeners.forEach { it.onDeviceRemoved(deviceUrl) }
    }

    fun notifyDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>?) {
        // The states are copied before the callbacks, and a null list tells no listener.
        val states = deviceStates?.toList() ?: return
        listeners.forEach { it.onDeviceStateChanged(deviceUrl, states) }
    }

    fun notifyDeviceEvent(deviceUrl: String?) {
        deviceUrl ?: return
        notifyDeviceEvent(listOf(deviceUrl))
    }

    fun notifyDeviceEvent(deviceUrls: List<String>) {
        listeners.forEach { it.onDeviceEvent(deviceUrls) }
    }

    //endregion

    //region events

    override fun onEventReceived(event: Event) {
        if (event !is DeviceEvent) return
        if (event is DeviceEvent.Created) {
            // A created device is read in with the setup, as the configurators' onDeviceCreated does.
            reloadSetupDevices()
            return
        }
        // Events for a URL held in neither map are dropped.
        val device = getAnyDeviceByUrl(event.deviceUrl) ?: return
        when (event) {
            is DeviceEvent.StateChanged -> {
                // States are written into the device before listeners hear of them, so a listener
                // reading the device sees the new values.
                event.states.forEach { device.addOrUpdateState(it) }
                notifyDeviceStateChanged(event.deviceUrl, event.states)
            }
            is DeviceEvent.AttributeChanged -> {
                event.deviceAttributes.forEach { device.addAttribute(it) }
                listeners.forEach { it.onDeviceAttributeChanged(event.deviceUrl, event.deviceAttributes) }
            }
            is DeviceEvent.Updated -> {
                device.label = event.label
                device.placeOID = event.placeOID
                device.metadata = event.metadata
                notifyDeviceUpdated(event.deviceUrl)
            }
            is DeviceEvent.Available -> {
                device.isAvailable = true
                notifyDeviceUpdated(event.deviceUrl)
            }
            is DeviceEvent.Unavailable -> {
                device.isAvailable = false
                notifyDeviceUpdated(event.deviceUrl)
            }
            is DeviceEvent.Removed -> removeDeviceFromManager(device)
            else -> {}
        }
    }

    //endregion
}
