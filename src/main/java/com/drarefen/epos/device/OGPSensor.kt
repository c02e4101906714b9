package com.drarefen.epos.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.DiagnosisFeature
import com.drarefen.epos.device.feature.FirmwareFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.memberFunctions

import org.json.JSONObject

/**
 * Abstract class implemented by all OGPSensor concrete objects.
 *@constructor Creates an OGPSensor from JSON.
 */
abstract class OGPSensor(jsonObject: JSONObject) : Sensor(jsonObject), IOGPDevice, IdentificationFeature, FirmwareFeature,
    DiagnosisFeature {

    /**
     * Create a list of states from a list of commands.
     *
     * @param commandList a list of commands objects.
     * @return a list of state objects.
     */
    override fun getStateFromCommandList(commandList: List<Command>) : List<DeviceState>
    {
        // States from every matching feature are appended in feature order, so one command list
        // can yield states from several features.
        val finalStateList = mutableListOf<DeviceState>()

        for (feature in getFeatures())
        {
            val embeddedFeature = EPOSAgent.getOGPFeatureFactory().getFeature(feature.name)
            if(embeddedFeature != null) {
                // Only the first member function annotated with DeviceStateFromCommand is used
                val stateFunction = embeddedFeature.memberFunctions.firstOrNull{
                    it.annotations.any{ annotation -> annotation is DeviceStateFromCommand}
                }

                // The isInstance check keeps reflection from calling a feature's function on a
                // sensor that does not implement that feature.
                if (stateFunction != null && embeddedFeature.isInstance(this)) {
                    val extractedStates = stateFunction.call(this, commandList)
                    // The reflective call returns Any?, so non-list results and non-DeviceState
                    // elements are dropped instead of cast.
                    if (extractedStates is List<*>) {
                        extractedStates.forEach{ dState -> if(dState is DeviceState) finalStateList.add(dState)}
                    }
                }
            }
        }

        // A read-only copy is returned, so callers cannot change the list built here.
        return finalStateList.toList()
    }

    val subtype: String
        get() {
            return "core:SubType".attributeValue(this)
        }
}
