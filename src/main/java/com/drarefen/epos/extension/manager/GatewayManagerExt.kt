package com.drarefen.epos.extension.manager

import com.drarefen.epos.events.Event
import com.drarefen.epos.events.GatewayEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.manager.GatewayManager

/**
 * Receive SSE events from the Gateway. Must be called each time this received a new Event.
 *
 * @param event Event coming from the SSE stream.
 */
fun GatewayManager.checkFirmwareUpdateEvent(event: Event) {
    // Events of any other type are ignored, so this can be fed every event from the stream.
    when (event) {
        // Gateway update events
        is GatewayEvent.FirmwareUpdate -> {
            // The success notification is sent only after the gateway fetch succeeds; a failed
            // fetch notifies nothing.
            request(
                request = getGateway(gatewayId = event.gatewayId),
                success = {
                    notifyGatewayUpdateSuccess(event.gatewayId)
                },
                error = { _, _ -> }
            )
        }
        is GatewayEvent.FirmwareUpdateCompleted -> {
            notifyGatewayUpdateCompleted(event.gatewayId)
        }
        is GatewayEvent.FirmwareUpdateFailed -> {
            // Failure is reported with the failure type only, not the gateway id.
            notifyGatewayUpdateFailed(event.failureType)
        }
    }
}
