/*
 * Declares history requests for a device over a from..to range. It also gives a default that
 * builds a get-history action only for sensors whose protocol is Protocol.WISER.
 */
package com.drarefen.epos.device

import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Protocol

interface HistoryValuesDevice {
    fun requestHistoryValues(from: Long, to: Long)

    fun requestDailyHistoryValues(from: Long, to: Long)

    fun requestMonthlyHistoryValues(from: Long, to: Long)

    fun requestStackedHistoryValues(from: Long, to: Long)

    fun requestStackedDailyHistoryValues(from: Long, to: Long)

    fun requestStackedMonthlyHistoryValues(from: Long, to: Long)

    fun requestStatesHistoryValues(from: Long, to: Long)

    /**
     * Returns null for any other device. HOURLY maps to the step "hour", MONTHLY and ANNUALLY map
     * to "month", and every other granularity maps to "day".
     */
    fun getActionForStateHistory(stateName:String, from:Long, to:Long, granularity: SensorHistoryValuesManager.HistoryType): Action? {
        if (this is Sensor && this.isProtocol(Protocol.WISER)) {
            val action = Action(this.deviceUrl)
            val step = when(granularity){
                SensorHistoryValuesManager.HistoryType.HOURLY -> "hour"
                SensorHistoryValuesManager.HistoryType.MONTHLY,SensorHistoryValuesManager.HistoryType.ANNUALLY -> "month"
                else -> "day"
            }
            action.addCommand(DeviceCommandUtils.getCommandForGetHistory(from, to, step))
            return action
        }
        return null
    }
}
