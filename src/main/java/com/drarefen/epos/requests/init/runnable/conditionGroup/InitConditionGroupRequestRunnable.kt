package com.drarefen.epos.requests.init.runnable.conditionGroup

import com.drarefen.epos.manager.ConditionGroupManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitConditionGroupRequestRunnable :
    InitRequestRunnable(EPInitMask.ConditionGroup) {
    override fun processTask(): Int {
        // Offline (demo) there is no list to ask for and -1 is returned.
        return ConditionGroupManager.getInstance().provider().getConditionGroups()
    }
}
