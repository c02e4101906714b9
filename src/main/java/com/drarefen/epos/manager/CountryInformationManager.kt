/*
 * One lazily created instance, reached through getInstance, takes part in the SDK's start and stop
 * with empty initialize and clear, so repeating either or calling clear first has no effect.
 */
package com.drarefen.epos.manager

/**
 * Country information manager of the SDK. The app reads the countries it offers from its own
 * resources, so nothing is held here between a start and a stop of the SDK.
 */
class CountryInformationManager private constructor() : EPOSManager {

    companion object {
        private val sharedInstance: CountryInformationManager by lazy { CountryInformationManager() }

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
