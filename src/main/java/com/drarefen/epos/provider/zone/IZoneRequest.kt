package com.drarefen.epos.provider.zone

import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem

/**
 * Every call defaults to -1; an implementation overrides only the operations it supports.
 */
interface IZoneRequest {

    /**
     * Creates a zone
     * @param zone the zone to create
     */
    fun createZone(zone: Zone): Int = -1

    /**
     * Gets the zones
     */
    fun getZones(): Int = -1

    /**
     * Gets an area from his oid
     * @param oid oid of the area to get
     */
    fun getZone(oid: String): Int = -1

    /**
     * Update a zone
     * @param zone the zone to update
     */
    fun updateZone(zone: Zone): Int = -1

    /**
     * Delete a zone
     * @param zoneOID the oid of the zone to delete
     */
    fun deleteZone(zoneOID: String): Int = -1

    /**
     * Add a list of devices to the area
     * @param zoneOID the oid of the area to update
     * @param zoneItems new zone items to add
     */
    fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int = -1

    /**
     * Remove devices from an area
     * @param zoneOID the oid of the zone to update
     * @param zoneItems old zone items to delete
     */
    fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int = -1

    /**
     * Update the type and the label of an area
     * @param zoneOID oid of the area to update
     * @param type new area type
     * @param label new area label
     */
    fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int = -1
}
