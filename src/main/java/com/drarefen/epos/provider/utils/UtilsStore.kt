/*
 * Starts a location look-up. The country code is a path segment under utils/locations, and the
 * prefix is added with addParameter.
 */
package com.drarefen.epos.provider.utils

import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Utility look-ups (locations by country and name prefix); returns the id given by send().
 */
object UtilsStore {
    @JvmStatic
    fun getLocations(countryCode: String, prefix: String): Int =
        EPRequestBuilder.create()
            .setUrl("utils", "locations", countryCode)
            .addParameter("prefix", prefix)
            .send()
}
