package com.lorvivik.connexoon_window_rts

import com.drarefen.epos.logger.DefaultLogger
import com.drarefen.epos.logger.ILog

/**
 * The app's logger for the SDK (set in Initialiser): the SDK's log lines go to the Android log.
 */
class CLogger : ILog by DefaultLogger
