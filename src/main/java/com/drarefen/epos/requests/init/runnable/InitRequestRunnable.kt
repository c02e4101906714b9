package com.drarefen.epos.requests.init.runnable

import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.EPInitRequestRunnerListener
import com.drarefen.epos.requests.init.utils.InitCacheLogManager
import java.util.Calendar

/**
 * Starts one init request on the init pool and tells the listener its request id.
 */
abstract class InitRequestRunnable(protected var mask: EPInitMask) : Runnable {

    private var listener: EPInitRequestRunnerListener? = null

    fun setListener(listener: EPInitRequestRunnerListener): InitRequestRunnable {
        this.listener = listener
        return this
    }

    override fun run() {
        InitCacheLogManager.instance.logStartRequestTime(mask, Calendar.getInstance().timeInMillis)
        val requestNo = processTask()
        listener?.onRequestSent(requestNo, mask)
    }

    /** Starts the request; returns its id, -1 when none could start. */
    abstract fun processTask(): Int

    override fun toString(): String = mask.toString()
}
