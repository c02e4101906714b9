/*
 * Base for init tasks that parse an already fetched body: run times the subclass's processTask on
 * the content and headers, then reports progress for this mask to InitManager.
 */
package com.drarefen.epos.requests.init.runnable

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.utils.InitCacheLogManager

abstract class InitParseRunnable(
    protected var mask: EPInitMask,
    private val content: ByteArray,
    private val headers: Map<String, String>
) : Runnable {
    
    override fun run() {
        InitCacheLogManager.instance.logStartParseTime(mask)
        // Only the parse is timed, and progress is reported after the end time is recorded.
        processTask(content, headers)
        InitCacheLogManager.instance.logEndParseTime(mask)
        InitManager.getInstance().notifyOnProgress(mask.initMask)
    }
    
    abstract fun processTask(content: ByteArray, headers: Map<String, String>)
    override fun toString(): String {
        return mask.toString()
    }
    
    companion object {
        const val TAG = "InitParseRunnable"
    }
}
