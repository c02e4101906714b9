package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray

/**
 * Implementation of [OGPFeature] for CycleStage Update for EPOS
 */
interface CycleStageFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "cycleStage"
    }

    /** OGP Attribute: Supported Cycle Stages
     *
     * @return A list of Supported Cycle Stages
     */
    val supportedCycleStages: List<EPOSDevicesStates.CycleStageState>
        get() = "core:SupportedCycleStages".attributeValue(this as Device)
                .toSafeJSONArray()
                .let { jsonArray ->
                    (0 until jsonArray.length()).map {
                        EPOSDevicesStates.CycleStageState.fromString(jsonArray.optString(it))
                    }
                }

    /** OGP State: Current Cycle Stage
     * @return Current Cycle Stage
     */
    val currentCycleStage: EPOSDevicesStates.CycleStageState
        get() {
            // Whatever fromString returns for a missing state is what callers get; this getter
            // adds no default of its own.
            return EPOSDevicesStates.CycleStageState.fromString("core:CurrentCycleStageState".stateValue(this as Device))
        }

    /** OGP State: Current Cycle Stage Sequence
     * @return Current Cycle Stage Sequence
     */
    val currentCycleStageSequence: List<EPOSDevicesStates.CycleStageState>
        get() = "core:CycleStageSequenceState".stateValue(this as Device)
                .toSafeJSONArray()
                .let { jsonArray ->
                    (0 until jsonArray.length()).map {
                        EPOSDevicesStates.CycleStageState.fromString(jsonArray.optString(it))
                    }
                }
}
