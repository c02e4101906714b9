/*
 * Sensor that reads the measured gas type and the VOC concentration from stored states through
 * stateValue. Concentration is also its history state. GasState turns the stored gas text into an
 * enum constant.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import kotlin.jvm.JvmStatic
import org.json.JSONObject

open class VOCSensor(json: JSONObject) : Sensor(json) {

    /**
     * Each value is the gas text as it appears in the state.
     */
    enum class GasState(val value: String) {
        UNKNOWN(""),
        METHYLPROPANOL("1-Methylpropanol"),
        PENTANOL("1-Pentanol"),
        BUTANOL("2-Butanol"),
        ACETALDEHUDEUE("AcetaldehydeUe"),
        ACETICACID("AceticAcid"),
        ACETONE("Acetone"),
        AMMONIAC("Ammoniac"),
        BENZENE("Benzene"),
        BUTYRICACID("ButyricAcid"),
        CYCLOPENTANE("Cyclopentane"),
        DIETHYLETHER("DiethylEther"),
        DIMETHYLSULFIDE("Dimethylsulfide"),
        ETHANOL("Ethanol"),
        ETHYLENEOXIDE("EthyleneOxide"),
        FORMALDEHYDE("Formaldehyde"),
        HYDROGENSULFIDE("HydrogenSulfide"),
        METHANOL("Methanol"),
        OZONE("Ozone"),
        PROPIONICEACID("PropioniceAcid"),
        STYRENE("Styrene"),
        TETRACHLOROETHYLENE("Tetrachloroethylene"),
        TOLUENE("Toluene"),
        VALERICACID("ValericAcid"),
        XYLENE("Xylene"),
        ALLSUPPORTEDVOC("allSupportedVOC"),
        N_HEXANE("n-Hexane"),
        N_OCTANE("n-Octane");

        companion object {
            /**
             * Returns the first constant, in declaration order, whose value or constant name
             * matches ignoring case, and UNKNOWN when nothing matches. Examples: "benzene" gives
             * BENZENE, and "N_HEXANE" matches by name. A null input matches no constant and gives
             * UNKNOWN.
             */
            @JvmStatic
            fun fromString(value: String?): GasState =
                    values().firstOrNull { value.equals(it.value, ignoreCase = true) || value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
        }
    }

    fun getCurrentGasState(): GasState = GasState.fromString("enocean:EnOceanVOCMeasuredGasState".stateValue(this))
    /**
     * Read as a Float through EPConstant.FLOAT, from the same state that getHistoryState reports.
     */
    fun getCurrentVOCConcentration(): Float = "core:VOCConcentrationState".stateValue(this, EPConstant.FLOAT)
    override fun getHistoryState(): String = "core:VOCConcentrationState"
}
