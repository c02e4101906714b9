/*
 * Extends DimmerHueSatOrCTLight with its own combined temperature-and-intensity path for IO
 * devices, plus a temperature-only command. For IO with a non-zero intensity, it sends the
 * temperature command and an intensity command together in one applyWithCommand call. All other
 * cases use the parent behaviour.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

open class DimmerColorTemperatureLight(json: JSONObject) : DimmerHueSatOrCTLight(json) {

    /**
     * For example, IO with temperature 3000, intensity 50 and timer 10 sends the temperature 3000
     * command and then a timed intensity of 50 with timer 10 and end value 0. Timer 0 sends plain
     * intensity 50 instead. Intensity 0, or any other protocol, defers to super.
     */
    override fun setTemperatureColorAndIntensity(temperature: Int, intensity: Int, timer: Int, label: String?): String {
        return if (isProtocol(Protocol.IO) && intensity != 0) {
            val colorCommands: MutableList<Command> = ArrayList()
            colorCommands.add(DeviceCommandUtils.getCommandForLightTemperature(temperature))
            if (timer > 0) {
                colorCommands.add(DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity, timer, 0))
            } else {
                colorCommands.add(DeviceCommandUtils.getCommandForIntensity(intensity))
            }
            applyWithCommand(colorCommands, label, false)
        } else {
            super.setTemperatureColorAndIntensity(temperature, intensity, timer, label)
        }
    }

    fun applySetColorTemperature(temperature: Int, label: String?) = applyWithCommand(
        DeviceCommandUtils.getCommandForLightTemperature(temperature),
        label,
        false
    )
}
