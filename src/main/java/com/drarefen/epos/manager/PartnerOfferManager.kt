/*
 * Lazily created singleton whose initialize() and clear() do nothing, so it holds no state and the
 * order of calls to it doesn't matter.
 */
package com.drarefen.epos.manager

/**
 * Partner offer manager of the SDK. The partner offers are read at init by their init request
 * into the gateway data, so nothing is held here between a start and a stop of the SDK.
 */
class PartnerOfferManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: PartnerOfferManager by lazy { PartnerOfferManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    override fun initialize() {
        // Nothing to do
    }

    override fun clear() {
        // Nothing to do
    }
}
