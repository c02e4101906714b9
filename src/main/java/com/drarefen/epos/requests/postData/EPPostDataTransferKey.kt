package com.drarefen.epos.requests.postData

/**
 * Options of an IO transfer key sending: keep the master node, propagate the key.
 */
class EPPostDataTransferKey : EPPostDataRaw() {
    var saveMasterNode: Boolean = false
        set(value) {
            field = value
            setValue("saveMasterNode", value)
        }
    var propagate: Boolean = false
        set(value) {
            field = value
            setValue("propagate", value)
        }
}
