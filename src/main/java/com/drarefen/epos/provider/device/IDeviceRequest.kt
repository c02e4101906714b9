/*
 * Declares the device operations that the offline and online request implementations share. Every
 * method has a default body returning -1, so an implementation overrides only the operations it
 * supports, and a call to any other operation returns -1 without throwing. Because these defaults
 * fix the return type as Int, overrides must also return Int.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice
import org.json.JSONException

interface IDeviceRequest {
    /**
     * This is the only operation that accepts a null URL. The default returns -1 whether or not
     * the URL is null.
     */
    fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?) = -1

    /** url **/
    fun startGetSetupDevice(deviceUrl: String) = -1

    /** deviceUrl, stateName, stateValue, stateType **/
    fun startUpdateDeviceState(
        deviceUrl: String,
        stateName: String,
        stateValue: String,
        stateType: String
    ) = -1

    fun startUpdateDeviceLabel(deviceUrl: String, label: String) = -1

    fun startUpdateDevice(deviceUrl: String, deviceType: String) = -1

    fun startUpdateDeviceControllable(deviceUrl: String, controllable: String) = -1

    fun startUpdateDeviceCategory(deviceUrl: String, label: String, category: String) = -1

    fun startRefreshAllStates() = -1

    /**
     * Takes several URLs in one call, unlike startRefreshDeviceStates, which takes a single URL.
     */
    fun startDeviceStatesRefresh(deviceUrls: List<String>) = -1

    fun startDeleteDeviceREST(deviceUrl: String) = -1

    fun startDeleteDeviceSimpleREST(deviceUrl: String) = -1

    /**
     * This overload is separate from the single-argument startDeleteDeviceREST, so an
     * implementation can override one without the other. The one it does not override still
     * returns -1.
     */
    fun startDeleteDeviceREST(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice
    ) = -1

    fun startDeleteDeviceSimple(deviceUrl: String) = -1

    fun startDeleteDevice(deviceUrl: String) = -1

    fun startDeleteDevice(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice
    ) = -1

    /** Relocate Device
     * deviceURL, placeOID
     */
    fun startRelocateDevice(deviceUrl: String, placeOID: String) = -1

    fun startSetMetaDataForDevice(deviceUrl: String, metadata: String) = -1

    fun startGetAlternativeControllables(deviceUrl: String) = -1

    fun startGetDeviceNotUpToDate() = -1

    fun startUpdateFirmwares(deviceUrls: List<String>) = -1

    fun startDeleteCascade(deviceUrl: String, postData: EPPostDataDeleteDevice) = -1

    fun startRefreshDeviceStates(deviceUrl: String) = -1

    @Throws(JSONException::class)
    fun startDeviceLink(deviceUrls: List<String>) = -1
}
