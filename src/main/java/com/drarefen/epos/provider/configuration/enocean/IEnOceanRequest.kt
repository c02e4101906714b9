/*
 * Declares the EnOcean address request; its default sends nothing and returns -1.
 */
package com.drarefen.epos.provider.configuration.enocean

internal interface IEnOceanRequest {
    fun startGetAddress(gatewayId: String,deviceType: Long) = -1
}
