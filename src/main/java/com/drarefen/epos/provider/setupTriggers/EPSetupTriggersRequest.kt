/*
 * Forwards the setup trigger list, creation and update to the ISetupTriggersRequest from Factory,
 * looked up on each call. Factory always gives SetupTriggersRequestOnline, and the request id
 * comes back. Creation and update pass the whole DiscreteTrigger.
 */
package com.drarefen.epos.provider.setupTriggers

import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for setup trigger requests. There is no offline variant: the offline callers
 * (discrete trigger operations) do not send these requests.
 */
object EPSetupTriggersRequest {
    @JvmStatic
    fun getSetupTriggers() = Factory.provide().getSetupTriggers()

    @JvmStatic
    fun createSetupTrigger(trigger: DiscreteTrigger) = Factory.provide().createSetupTrigger(trigger)

    @JvmStatic
    fun updateSetupTrigger(trigger: DiscreteTrigger) = Factory.provide().updateSetupTrigger(trigger)

    object Factory : IProvider<ISetupTriggersRequest> {
        override fun provide(): ISetupTriggersRequest = SetupTriggersRequestOnline
    }
}
