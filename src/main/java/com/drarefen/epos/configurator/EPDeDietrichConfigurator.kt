package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.device.overkiz.DeDietrichSTCStack
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.configuration.dedietrich.EPDeDietrichRequest
import org.json.JSONException

object EPDeDietrichConfigurator {

    val ERROR_NO_STACK_FOUND = EPError(
            "NO_STACK_FOUND",
            "No DeDietrichSTCStack found in setup. Check if gateway is present"
    )

    //region Refresh token

    private fun waitForRefreshTokenEvents(listener: RefreshTokenListener) {
        // The failed event carries no error details, so refreshTokenFailed receives null here.
        // Only request-level failures carry an EPError.
        waitForEvent(Pair(
                "DeDietrichSTCBasicOAuth2TokenCompletedEvent",
                "DeDietrichSTCBasicOAuth2TokenFailedEvent"),
                { listener.refreshTokenComplete() },
                { listener.refreshTokenFailed(null) }
        )
    }

    /**
     * Refresh a token
     *
     * @param setupOid Environment identifier retrieved from the environment list
     * @param partnerId Partner identifier
     * @param userName User name
     * @param password User password
     * @param brand Brand
     * @param device Device label
     * @param otp One-time password
     * @param listener Callback of the refresh action
     */
    @Throws(JSONException::class)
    fun refreshTokenFromCredential(setupOid: String, partnerId: String, userName: String, password: String, brand: String, device: String, otp: String, listener: RefreshTokenListener) {
        // The request only starts the operation. Success of the request hands over to the
        // completed/failed events, and the listener is notified from there. A request error is
        // reported directly with its EPError.
        EPDeDietrichRequest.refreshTokenFromCredential(setupOid, partnerId, userName, password, brand, device, otp)
                .request(
                        { ref -> waitForRefreshTokenEvents(listener) },
                        { ref, error -> listener.refreshTokenFailed(error) }
                )
    }

    /**
     * Exactly one of the two callbacks is expected per call. epError is null when the failure came
     * from an event rather than from the request.
     */
    interface RefreshTokenListener {
        fun refreshTokenComplete()
        fun refreshTokenFailed(epError: EPError?)
    }

    //endregion

    //region Create token

    private fun waitForCreateTokenEvents(listener: CreateTokenListener) {
        // Uses the same event pair as refresh. A token completed event fires createTokenComplete
        // whichever operation produced it.
        waitForEvent(Pair(
                "DeDietrichSTCBasicOAuth2TokenCompletedEvent",
                "DeDietrichSTCBasicOAuth2TokenFailedEvent"),
                { listener.createTokenComplete() },
                { listener.createTokenFailed(null) }
        )
    }

    /**
     * Create a token
     *
     * @param setupOid Environment identifier retrieved from the environment list
     * @param partnerId Partner identifier
     * @param userName User name
     * @param password User password
     * @param brand Brand
     * @param device Device label
     * @param otp One-time password
     * @param listener Callback of the creation action
     */
    @Throws(JSONException::class)
    fun createTokenFromCredential(setupOid: String, partnerId: String, userName: String, password: String, brand: String, device: String, otp: String, listener: CreateTokenListener) {
        EPDeDietrichRequest.createTokenFromCredential(setupOid, partnerId, userName, password, brand, device, otp)
                .request(
                        { ref -> waitForCreateTokenEvents(listener) },
                        { ref, error -> listener.createTokenFailed(error) }
                )
    }

    interface CreateTokenListener {
        fun createTokenComplete()
        fun createTokenFailed(epError: EPError?)
    }

    //endregion

    //region Discover gateway

    private fun waitForDiscoverEvents(listener: DiscoverGatewayListener) {
        waitForEvent(Pair(
                "DeDietrichSTCDiscoverCompletedEvent",
                "DeDietrichSTCDiscoverFailedEvent"),
                { listener.onGatewayDiscoverComplete(it.gatewayId) },
                { listener.onGatewayDiscoverFailed(null) })
    }


    /**
     * Discover gateway
     *
     * @param setupOid Environment identifier retrieved from the environment list
     * @param listener Discovery callback
     */
    fun discoverGateway(setupOid: String, listener: DiscoverGatewayListener) {
        EPDeDietrichRequest.discoverGateway(setupOid).request(
                { ref -> waitForDiscoverEvents(listener) },
                { ref, error -> listener.onGatewayDiscoverFailed(error) }
        )
    }

    interface DiscoverGatewayListener {
        fun onGatewayDiscoverComplete(gatewayId: String)
        fun onGatewayDiscoverFailed(epError: EPError?)
    }

    //endregion

    //region Discover devices

    /**
     * Discover devices
     * This will send the command and collect every device created locally until timeout is reached.
     * When timeout is reached, the callback is triggered with the list of discovered devices from the action.
     *
     * @param discoverLabel Discover label
     * @param timeout Duration of discovery
     * @param listener Callback to receive the list of devices when the discover is over
     */
    fun discoverDevices(discoverLabel: String?, timeout: Long = 45_000, listener: DiscoverDevicesListener) {
        // Only the first DeDietrichSTCStack in the setup is used; any other stacks are ignored.
        val stack = DeviceManager.getInstance().allSetupDevices.firstOrNull { it is DeDietrichSTCStack } as? DeDietrichSTCStack
        if (stack == null) {
            // With no stack, the listener is called synchronously with an empty list and
            // ERROR_NO_STACK_FOUND, and no timeout is started.
            listener.onDeDietrichDeviceDiscovered(emptyList(), ERROR_NO_STACK_FOUND)
            return
        }

        // The discover command is sent before the listener is registered. Creation events that
        // arrive between the two calls on another thread would not be collected.
        stack.applyDiscover(discoverLabel)
        collectCreatedDevices(timeout) { discoveredDevices ->
            listener.onDeDietrichDeviceDiscovered(discoveredDevices, null)
        }
    }

    /**
     * Collect device creation events and return the list of devices urls when collection time finished
     *
     * @param timeout Duration of discovery
     * @param callback Callback that contains the list of discovered device urls
     */
    private fun collectCreatedDevices(timeout: Long = 45_000, callback: (List<String>) -> Unit) {
        // Only touched from onDeviceCreated and the delayed task; a plain list assumes both run on
        // the same thread, the one whose Looper the Handler below binds to.
        val devicesDiscovered = arrayListOf<String>()
        val deviceListener = object : DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String) {
                devicesDiscovered += deviceUrl
            }
        }
        DeviceManager.getInstance().registerListener(deviceListener)

        // Remove device listener after `timeout`
        Handler().postDelayed({
            DeviceManager.getInstance().unregisterListener(deviceListener)
            // A copy is handed out so the caller's list is fixed at the moment collection ends.
            // Devices created after the timeout are never included, and an empty list here means
            // nothing was created in time, not an error.
            callback(devicesDiscovered.toList())
        }, timeout)
    }

    interface DiscoverDevicesListener {
        fun onDeDietrichDeviceDiscovered(devices: List<String>, error: EPError?)
    }

    //endregion
}
