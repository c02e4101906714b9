package com.drarefen.epos.requests.postData

/**
 * Options of a device deletion: purge its history, delete its whole sub-system.
 */
class EPPostDataDeleteDevice : EPPostDataRaw() {
    var purgeAllHistory: Boolean = false
        set(value) {
            field = value
            setValue("purgeAllHistory", value)
        }
    var isDeleteAllSubSystem: Boolean = false
        set(value) {
            field = value
            setValue("deleteAllSubSystem", value)
        }
}
