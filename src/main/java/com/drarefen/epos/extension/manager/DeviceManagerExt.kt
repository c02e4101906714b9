package com.drarefen.epos.extension.manager

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.request
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.device.EPDeviceRequest
import com.drarefen.epos.requests.EPRequest

/**
 * Get all devices not up to date from Gateway.
 *
 * A device is not up to date when configuration updates are to apply on a restart command.
 * This method allowed to know which device requires the restart.
 *
 * @param success callback executed when the request succeeds with the response.
 * @param error callback executed when request fails with a [EPRequest.Error] code and an [EPError].
 */
fun DeviceManager.getDeviceNotUpToDate(
    success: (String) -> Unit = {},
    error: (EPRequest.Error?, EPError) -> Unit = { _, _ -> }
) {
    // Both callbacks default to no-ops, so callers that only need one of them can omit the other.
    request(
        request = EPDeviceRequest.startGetDeviceNotUpToDate(),
        success = success,
        error = error
    )
}

/**
 * Get a Device instance from his device url
 * @param deviceURL Url of the device wanted
 * @return - [T] : Generic instance of the type passed
 */
inline fun <reified T : Device> DeviceManager.getDeviceByUrlAndCast(deviceURL: String?): T = this.getDeviceByUrl(deviceURL) as T
