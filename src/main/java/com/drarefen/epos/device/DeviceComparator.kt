/*
 * Sorts devices by label ignoring case, then by device URL with case counted, which breaks ties
 * between equal labels.
 */
package com.drarefen.epos.device

/**
 * Default order of the devices: by label, ignoring case, then by device URL. Apps give their own
 * order through the configuration.
 */
open class DeviceComparator : Comparator<Device> {

    override fun compare(o1: Device?, o2: Device?): Int {
        // A null on either side compares as equal to anything.
        if (o1 == null || o2 == null) return 0
        val byLabel = o1.label.compareTo(o2.label, ignoreCase = true)
        return if (byLabel != 0) byLabel else o1.deviceUrl.compareTo(o2.deviceUrl)
    }
}
