/*
 * Serves device requests without a server by editing the devices held in DeviceManager and then
 * firing that manager's change events. Label, type and controllable updates change and announce a
 * device only when its URL is found. Relocation and metadata updates announce the URL even when no
 * device matches. Every one-argument delete variant ends in the two-argument startDeleteDevice,
 * which removes the device on a timer three seconds later while the call returns at once.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice

class DeviceRequestOffline : IDeviceRequest {
    //region SINGLETON
    companion object{
        /**
         * Volatile makes an instance written inside the synchronized block visible to threads that
         * read this field without taking the lock.
         */
        @Volatile
        private var instance: DeviceRequestOffline? = null

        @JvmStatic
        fun getInstance(): DeviceRequestOffline {
            // The lock is taken only while no instance has been cached yet; later calls return the
            // cached one directly.
            return instance ?: synchronized(this) {
                DeviceRequestOffline().also {
                    instance = it
                }
            }
        }
    }
    //endregion
    
    override fun startUpdateDeviceLabel(deviceUrl: String, label: String): Int {
        val manager = DeviceManager.getInstance()
        // An unknown URL makes the safe call skip both the change and the event, yet the method
        // still returns 0.
        manager.getDeviceByUrl(deviceUrl)?.apply {
            this.label = label
            manager.notifyDeviceEvent(this.deviceUrl)
        }
        return 0
    }

    override fun startUpdateDevice(deviceUrl: String, deviceType: String): Int {
        val manager = DeviceManager.getInstance()
        manager.getDeviceByUrl(deviceUrl)?.apply {
            this.widget = deviceType
            manager.notifyDeviceEvent(this.deviceUrl)
        }
        return 0
    }

    override fun startUpdateDeviceControllable(
        deviceUrl: String,
        controllable: String
    ): Int {
        val manager = DeviceManager.getInstance()
        manager.getDeviceByUrl(deviceUrl)?.apply {
            this.controllable = controllable
            manager.notifyDeviceEvent(this.deviceUrl)
        }
        return 0
    }

    override fun startDeleteDevice(deviceUrl: String): Int {
        // The two-argument startDeleteDevice never reads these fields, so in this class they only
        // fill its parameter.
        val postDataDeleteDevice = EPPostDataDeleteDevice().apply {
            this.purgeAllHistory = true
            this.isDeleteAllSubSystem = false
        }
        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    override fun startDeleteDeviceREST(deviceUrl: String): Int {
        val postDataDeleteDevice = EPPostDataDeleteDevice().apply {
            this.purgeAllHistory = true
            this.isDeleteAllSubSystem = false
        }
        // This goes to startDeleteDevice, not the REST overload, but both two-argument bodies
        // schedule the same removal.
        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    override fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
        val postDataDeleteDevice = EPPostDataDeleteDevice().apply {
            this.purgeAllHistory = true
            this.isDeleteAllSubSystem = false
        }
        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    override fun startDeleteDeviceREST(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice
    ): Int {
        // Removes the device from the manager after a 3 second delay
        scheduleTimerTask(delay = 3000) {
            // The device is looked up when the timer fires, 3000 ms after the call, so changes
            // made during the delay decide what gets removed.
            val manager = DeviceManager.getInstance()
            val device = manager.getDeviceByUrl(deviceUrl)
            manager.removeDeviceFromManager(device)
            // The removal event is sent for deviceUrl whatever the lookup returned.
            manager.notifyDeviceRemoved(deviceUrl)
        }
        // The caller gets -1 before the removal has run, while the update methods return 0.
        return -1
    }

    override fun startDeleteDevice(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice
    ): Int {
        // Removes the device from the manager after a 3 second delay
        scheduleTimerTask(delay = 3000) {
            val manager = DeviceManager.getInstance()
            val device = manager.getDeviceByUrl(deviceUrl)
            manager.removeDeviceFromManager(device)
            manager.notifyDeviceRemoved(deviceUrl)
        }

        return -1
    }

    override fun startRelocateDevice(deviceURL: String, placeIOD: String): Int {
        
        DeviceManager.getInstance().getDeviceByUrl(deviceURL)?.apply {
            this.placeOID = placeIOD
        }
        // Nothing is added to PlaceManager when no device matches deviceURL, as the apply block
        // above silently did nothing.
        DeviceManager.getInstance().getDeviceByUrl(deviceURL)?.let { PlaceManager.getInstance().addDevice(it) }
        // This event fires even when no device matched, so listeners can see an update that
        // changed nothing.
        DeviceManager.getInstance().notifyDeviceUpdated(deviceURL)
        return 0
    }

    override fun startSetMetaDataForDevice(
        deviceUrl: String,
        metadata: String
    ): Int {
        DeviceManager.getInstance().getDeviceByUrl(deviceUrl)?.apply {
            this.metadata = metadata
        }
        // As in relocation, the update event fires whether or not a device was found.
        DeviceManager.getInstance().notifyDeviceUpdated(deviceUrl)
        return 0
    }
}
