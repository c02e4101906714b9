/*
 * Turns an app id and an API key into request headers, leaving out any empty value.
 */
package com.drarefen.epos.models

data class EPOvkApi(
        val appId: String,
        val apiKey: String,
) {
    fun toHeaders(): Map<String, String> {
        return buildMap {
            if (appId.isNotEmpty()) put("X-OVK-Application-Id", appId)
            if (apiKey.isNotEmpty()) put("X-OVK-API-Key", apiKey)
        }
    }
}
