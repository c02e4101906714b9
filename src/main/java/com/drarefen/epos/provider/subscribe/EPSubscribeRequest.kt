/*
 * Forwards the push subscription calls to the ISubscribeRequest from Factory, which always gives
 * SubscribeRequestOnline, and returns its request id. A null applicationId is passed on as it is,
 * and the six subscription values pass through in order.
 */
package com.drarefen.epos.provider.subscribe

import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for the push subscription requests. There is no offline variant: in offline
 * mode the request goes to the offline request manager.
 */
object EPSubscribeRequest {
    @JvmStatic
    fun startGetSubscribedDevicesForApp(applicationId: String?) = Factory.provide().startGetSubscribedDevicesForApp(applicationId)

    @JvmStatic
    fun startSubscribeDeviceToPush(
        providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String
    ) = Factory.provide().startSubscribeDeviceToPush(providerApplicationId, deviceUniqueId, deviceName, deviceModel, systemVersion, registrationId)

    object Factory : IProvider<ISubscribeRequest> {
        override fun provide(): ISubscribeRequest = SubscribeRequestOnline
    }
}
