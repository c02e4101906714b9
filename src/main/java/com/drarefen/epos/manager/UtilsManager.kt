/*
 * Lazily created singleton with no setup or teardown work. getLocations builds a request from a
 * country code and prefix, then registers a listener holding that request, the caller's callback
 * and this manager with the shared request manager; parseLocationUtils turns a response stream
 * into location objects.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.LocationUtils
import com.drarefen.epos.parsers.JSONLocationUtilsParser
import com.drarefen.epos.provider.utils.UtilsStore
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.InputStream

class UtilsManager private constructor() : EPOSManager {

    override fun initialize() {
        // Nothing to do
    }

    override fun clear() {
        // Nothing to do
    }

    companion object {
        /**
         * Created on first access; Kotlin's default lazy mode is synchronized, so concurrent
         * callers share one instance.
         */
        @JvmStatic
        val instance: UtilsManager by lazy { UtilsManager() }
    }

    fun getLocations(countryCode: String, prefix: String, listener: LocationListener) {
        val request = UtilsStore.getLocations(countryCode, prefix)
        EPRequestManager.getInstance().registerListener(GetLocationsListener(request, listener, this))
    }

    internal fun parseLocationUtils(inputStream: InputStream): List<LocationUtils>{
        val parser = JSONLocationUtilsParser()
        // When parse returns false the result is an empty list, so a failed parse looks the same
        // as no matches.
        return if (parser.parse(inputStream)) {
            parser.locations
        } else emptyList()
    }

    interface LocationListener {
        fun onSuccess(locations: List<LocationUtils>)
        fun onError(error: EPRequest.Error, errorParser: EPError?)
    }
}
