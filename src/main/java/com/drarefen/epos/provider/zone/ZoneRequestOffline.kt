/*
 * Applies zone changes straight to ZoneManager and fires the matching ZoneManager notification
 * after each change. Every override then returns the interface default of -1, as do the calls left
 * unoverridden.
 */
package com.drarefen.epos.provider.zone

import com.drarefen.epos.manager.ZoneManager
import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem
import java.util.UUID

class ZoneRequestOffline : IZoneRequest {

    companion object {

        @Volatile
        private var instance: ZoneRequestOffline? = null

        @JvmStatic
        fun getInstance(): ZoneRequestOffline = instance ?: synchronized(this) {
            instance ?: ZoneRequestOffline().also { instance = it }
        }
    }

    /**
     * Replaces any existing oid with a random UUID before the zone is handed to the manager.
     */
    override fun createZone(zone: Zone): Int {
        // /setup/zones
        zone.oid = UUID.randomUUID().toString()
        ZoneManager.getInstance().addZoneToManager(zone)
        ZoneManager.getInstance().notifyZoneCreatedEvent()
        return super.createZone(zone)
    }

    override fun updateZone(zone: Zone): Int {
        // /setup/zones/{zoneOID}
        ZoneManager.getInstance().addItemsToZone(zone.oid, zone.getZoneItemList())
        ZoneManager.getInstance().notifyZoneDevicesUpdatedEvent()
        return super.updateZone(zone)
    }

    override fun deleteZone(zoneOID: String): Int {
        // /setup/zones/{zoneOID}
        val zone: Zone? = ZoneManager.getInstance().getZoneByOID(zoneOID)
        // A zone that is not found is skipped, but the deleted notification still fires.
        if (zone != null) {
            ZoneManager.getInstance().removeZoneFromFetchedList(zone)
        }
        ZoneManager.getInstance().notifyZoneDeleted()
        return super.deleteZone(zoneOID)
    }
}
