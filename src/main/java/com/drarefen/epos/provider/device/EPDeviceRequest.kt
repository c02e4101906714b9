/*
 * Exposes device requests as static calls for both Java and Kotlin callers. Each call asks Factory
 * for an IDeviceRequest and forwards its arguments unchanged. Factory chooses the implementation
 * again on every call, from EPOSAgent.isOffLine() at that moment, so a change between offline and
 * online mode applies from the next call onward and nothing is cached here. Every method returns
 * the Int that the chosen implementation returns, which is -1 for any operation that
 * implementation does not override.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice
import org.json.JSONException

class EPDeviceRequest {
    companion object {
        /**
         * The URL may be null and is passed on as null; what happens then depends on the
         * implementation that Factory selects.
         */
        @Deprecated("Use startGetSetupDevice request")
        @JvmStatic
        fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?) =
            Factory.provide().startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull)

        @JvmStatic
        fun startGetSetupDevice(deviceUrl: String) =
            Factory.provide().startGetSetupDevice(deviceUrl)

        /**
         * All four state fields are passed as strings in the order name, value, type, after the
         * URL; the implementation decides how the type string is read.
         */
        @JvmStatic
        fun startUpdateDeviceState(deviceUrl: String, stateName: String, stateValue: String, stateType: String) =
            Factory.provide().startUpdateDeviceState(deviceUrl, stateName, stateValue, stateType)

        @JvmStatic
        fun startUpdateDeviceLabel(deviceUrl: String, label: String) =
            Factory.provide().startUpdateDeviceLabel(deviceUrl, label)

        @JvmStatic
        fun startUpdateDevice(deviceUrl: String, deviceType: String) =
            Factory.provide().startUpdateDevice(deviceUrl, deviceType)

        @JvmStatic
        fun startUpdateDeviceControllable(deviceUrl: String, controllable: String) =
            Factory.provide().startUpdateDeviceControllable(deviceUrl, controllable)

        @JvmStatic
        fun startUpdateDeviceCategory(deviceUrl: String, label: String, category: String) =
            Factory.provide().startUpdateDeviceCategory(deviceUrl, label, category)

        @JvmStatic
        fun startRefreshAllStates() =
            Factory.provide().startRefreshAllStates()

        /**
         * The list is forwarded as given, so an empty list or repeated URLs reach the
         * implementation unchanged.
         */
        @JvmStatic
        fun startDeviceStatesRefresh(deviceUrls: List<String>) =
            Factory.provide().startDeviceStatesRefresh(deviceUrls)

        @JvmStatic
        fun startDeleteDeviceREST(deviceUrl: String) =
            Factory.provide().startDeleteDeviceREST(deviceUrl)

        @JvmStatic
        fun startDeleteDeviceSimpleREST(deviceUrl: String) =
            Factory.provide().startDeleteDeviceSimpleREST(deviceUrl)

        /**
         * This overload differs from the single-argument startDeleteDeviceREST only by carrying
         * EPPostDataDeleteDevice, which is forwarded untouched.
         */
        @JvmStatic
        fun startDeleteDeviceREST(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice) =
            Factory.provide().startDeleteDeviceREST(deviceUrl, postDataDeleteDevice)

        /**
         * This method and the two below are deprecated with an empty message, and they delegate
         * just as the REST-named variants do.
         */
        @Deprecated("")
        @JvmStatic
        fun startDeleteDeviceSimple(deviceUrl: String) =
            Factory.provide().startDeleteDeviceSimple(deviceUrl)

        @Deprecated("")
        @JvmStatic
        fun startDeleteDevice(deviceUrl: String) =
            Factory.provide().startDeleteDevice(deviceUrl)

        @Deprecated("")
        @JvmStatic
        fun startDeleteDevice(deviceUrl: String, postDataDeleteDevice: EPPostDataDeleteDevice) =
            Factory.provide().startDeleteDevice(deviceUrl, postDataDeleteDevice)

        @JvmStatic
        fun startRelocateDevice(deviceUrl: String, placeOID: String) =
            Factory.provide().startRelocateDevice(deviceUrl, placeOID)

        @JvmStatic
        fun startSetMetaDataForDevice(deviceUrl: String, metadata: String) =
            Factory.provide().startSetMetaDataForDevice(deviceUrl, metadata)

        @JvmStatic
        fun startGetAlternativeControllables(deviceUrl: String) =
            Factory.provide().startGetAlternativeControllables(deviceUrl)

        @JvmStatic
        fun startGetDeviceNotUpToDate() =
            Factory.provide().startGetDeviceNotUpToDate()

        @JvmStatic
        fun startUpdateFirmwares(deviceUrls: List<String>) =
            Factory.provide().startUpdateFirmwares(deviceUrls)

        @JvmStatic
        fun startDeleteCascade(deviceUrl: String, postData: EPPostDataDeleteDevice) =
            Factory.provide().startDeleteCascade(deviceUrl, postData)

        @JvmStatic
        fun startRefreshDeviceStates(deviceUrl: String) =
            Factory.provide().startRefreshDeviceStates(deviceUrl)

        @JvmStatic
        @Throws(JSONException::class)
        fun startDevicesLink(deviceUrls: List<String>) =
            Factory.provide().startDeviceLink(deviceUrls)

        /**
         * Chooses the offline or online singleton accessor on each provide() call. Callers should
         * not keep the result, because the mode may change between calls.
         */
        object Factory : IProvider<IDeviceRequest> {
            override fun provide(): IDeviceRequest =
                if (EPOSAgent.isOffLine()) DeviceRequestOffline.getInstance() else DeviceRequestOnline.getInstance()
        }
    }
}
