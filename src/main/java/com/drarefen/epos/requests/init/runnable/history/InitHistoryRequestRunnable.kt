package com.drarefen.epos.requests.init.runnable.history

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPHistoryManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitHistoryRequestRunnable :
    InitRequestRunnable(EPInitMask.History) {
    override fun processTask(): Int {
        // The history request has no offline variant: demo mode loads no past executions.
        if (EPOSAgent.isOffLine()) return -1
        // The manager keeps the past executions from its own request's answer.
        return EPHistoryManager.instance.requestExecutionHistories({}, {})
    }
}
