/*
 * Caches zones in memory, with their item lists held in a separate map keyed by zone oid so items
 * can be replaced without touching the zone object. addZoneToManager fills both, replacing any
 * zone that has the same oid; removeZoneFromFetchedList and clear empty them again. The notify
 * methods do nothing.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem

/**
 * Keeps the zones known to the app, with the items (devices) of each. No screen listens to zone
 * changes, so the notifications have no one to tell.
 */
class ZoneManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: ZoneManager by lazy { ZoneManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    private val zones = mutableListOf<Zone>()
    /**
     * addItemsToZone does not check that the oid belongs to a zone in the list, so this map can
     * hold entries that have no matching zone.
     */
    private val itemsByZoneOID = mutableMapOf<String, List<ZoneItem>>()

    override fun initialize() {
        // Nothing to do: zones are added as they are created
    }

    override fun clear() {
        zones.clear()
        itemsByZoneOID.clear()
    }

    fun getZoneByOID(oid: String): Zone? = zones.find { it.oid == oid }

    fun addZoneToManager(zone: Zone) {
        // Removing any zone with the same oid first leaves at most one zone per oid. The new zone
        // goes to the end of the list, and its own items overwrite any that were set earlier
        // through addItemsToZone.
        zones.removeAll { it.oid == zone.oid }
        zones.add(zone)
        itemsByZoneOID[zone.oid] = zone.getZoneItemList()
    }

    fun addItemsToZone(zoneOID: String, items: List<ZoneItem>) {
        itemsByZoneOID[zoneOID] = items
    }

    fun removeZoneFromFetchedList(zone: Zone?) {
        // A null zone is ignored.
        zone ?: return
        zones.remove(zone)
        itemsByZoneOID.remove(zone.oid)
    }

    fun notifyZoneCreatedEvent() {
        // No zone listener exists
    }

    fun notifyZoneDevicesUpdatedEvent() {
        // No zone listener exists
    }

    fun notifyZoneDeleted() {
        // No zone listener exists
    }
}
