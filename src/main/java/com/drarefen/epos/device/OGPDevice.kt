/*
 * Base class for OGP devices that derives device states from sent commands through their features.
 * For each feature listed on the device, the agent's factory resolves a class. If this device is
 * an instance of that class, the first member function annotated with DeviceStateFromCommand is
 * called with the command list, and its DeviceState results are gathered.
 */
package com.drarefen.epos.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.feature.AlternativeTypingFeature
import com.drarefen.epos.device.feature.DiagnosisFeature
import com.drarefen.epos.device.feature.FirmwareFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.memberFunctions
import org.json.JSONObject

abstract class OGPDevice(jsonObject: JSONObject) : Device(jsonObject), IOGPDevice,
        AlternativeTypingFeature,
        DiagnosisFeature,
        FirmwareFeature,
        IdentificationFeature {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val buffer = mutableListOf<DeviceState>()
        for (feature in getFeatures()) {
            // A feature whose class cannot be resolved is skipped, so the remaining features are
            // still processed.
            val cls = EPOSAgent.getOGPFeatureFactory().getFeature(feature.name) ?: continue
            // first member function annotated as state provider
            val func = cls.memberFunctions.firstOrNull { function ->
                function.annotations.any { anno -> anno is DeviceStateFromCommand }
            }
            if (func != null && cls.isInstance(this)) {
                val results = func.call(this, commandList)
                // Elements that are not DeviceState are dropped, and a non-list result adds
                // nothing.
                if (results is List<*>) {
                    results.filterIsInstance<DeviceState>()
                        .apply { buffer.addAll(this) }
                }
            }
        }

        return buffer.toList()
    }

    fun getSubtype(): String {
        return "core:SubType".attributeValue(this)
    }
}
