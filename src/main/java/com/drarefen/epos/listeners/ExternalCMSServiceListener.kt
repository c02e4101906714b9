/*
 * A single callback delivers a service id and a URL, either of which may be null.
 */
package com.drarefen.epos.listeners

/**
 * Listener of the external CMS service request.
 */
interface ExternalCMSServiceListener {
    fun onServiceReceived(serviceId: String?, serviceURL: String?)
}
