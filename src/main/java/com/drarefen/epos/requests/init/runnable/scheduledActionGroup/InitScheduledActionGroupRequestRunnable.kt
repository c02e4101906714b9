/*
 * Starts the scheduled action group request; the id that the request extension returns goes to the
 * listener.
 */
package com.drarefen.epos.requests.init.runnable.scheduledActionGroup

import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.toList
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable
import org.json.JSONArray

class InitScheduledActionGroupRequestRunnable :
    InitRequestRunnable(EPInitMask.ScheduledActionGroup) {
    override fun processTask(): Int {
        return EPScheduledActionGroupRequest.startGetScheduledActionGroups().request({
            // The lambda reads its argument as a JSON array and passes it as a list to
            // addScheduledActionGroup.
            EPScheduledActionGroupRequest.instance.addScheduledActionGroup(JSONArray(it).toList())
        })
    }
}
