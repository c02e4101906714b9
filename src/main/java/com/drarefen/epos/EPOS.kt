package com.drarefen.epos

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.logger.ILog

/**
 * Shortcuts of the SDK.
 */
object EPOS {
    /**
     * The logger given in the configuration the SDK was started with.
     */
    @JvmStatic
    val log: ILog
        get() = EPOSAgent.config.logger
}
