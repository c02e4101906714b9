/*
 * Collects per-mask start and end timestamps for the request and parse phases of initialization
 * and prints them as boxed text reports. Parse runnables stamp parse times through the shared
 * instance, while request times arrive as caller-supplied millisecond values. logAllResult then
 * turns both sets of maps into a request table, a parser table and a summary, all sent to the
 * debug log under the Cache tag. clear drops every stamp and zeroes the overall request window, so
 * a later report starts from nothing.
 */
package com.drarefen.epos.requests.init.utils

import com.drarefen.epos.EPOS
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.requests.init.EPInitMask
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

class InitCacheLogManager : EPOSManager {
    var startParseTime: Long = 0
    var endParseTime: Long = 0
    /**
     * These two fields hold the overall request window and are set from outside; their difference
     * is printed as ACTUAL TIME and feeds SPEED LOGIN.
     */
    var startRequestTime: Long = 0
    var endRequestTime: Long = 0
    /**
     * These maps hold per-mask timestamps in milliseconds. Concurrent maps let tasks on different
     * threads record at the same time, and a second stamp for the same mask overwrites the first.
     */
    private var parseStart: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()
    private var parseEnd: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()
    private var requestStart: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()
    private var requestEnd: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()
    override fun initialize() {}
    override fun clear() {
        parseStart.clear()
        parseEnd.clear()
        startParseTime = 0L
        endParseTime = 0L
        requestStart.clear()
        requestEnd.clear()
        startRequestTime = 0L
        endRequestTime = 0L
    }

    /**
     * Stamps the current wall-clock time in milliseconds, so a repeated call for the same mask
     * replaces the earlier start.
     */
    fun logStartParseTime(initMask: EPInitMask) {
        parseStart[initMask] = Calendar.getInstance().timeInMillis
    }

    fun logEndParseTime(initMask: EPInitMask) {
        parseEnd[initMask] = Calendar.getInstance().timeInMillis
    }

    /**
     * Builds the PARSER table with one row per mask that has both stamps; for example, start 1000
     * and end 1250 give a 250 ms row. The sum of those rows is printed as TOTAL. A mask that is
     * missing either stamp, or has a stamp of 0, is left out of both the rows and the total.
     */
    private fun logParserDetails(epInitMasks: List<EPInitMask>): String {
        var message = (" * * * * * * * * * * * \n"
                + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
                + " * * * * * * * * * * * * * * *          PARSER         * * * * * * * * * * * * \n")
        var total: Long = 0
        for (epInitMask in epInitMasks) {
            // Timings are read from the shared instance
            val logStartTime = instance.parseStart[epInitMask]
                ?: 0L
            val logEndTime = instance.parseEnd[epInitMask] ?: 0L
            if (logStartTime != 0L && logEndTime != 0L) {
                var classInitMaskName = epInitMask.toString()
                // The name is padded to 30 chars and then the whole row to 72, so the ms column
                // lines up as long as the values fit.
                classInitMaskName = getStringAligned(classInitMaskName, 30)
                val time = logEndTime - logStartTime
                val logStart =
                    " * * $classInitMaskName   --------------->             $time"
                message += (getStringAligned(logStart, 72) + "ms * *"
                        + "\n")
                total += time
            }
        }
        message += (" * ------------------------------------------------------------------------- *"
                + "\n" + getStringAligned(
            " *       TOTAL                                                   $total ms",
            75
        ) + "  *\n"
                + " * ------------------------------------------------------------------------- *"
                + "\n" + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * "
                + "\n \n")
        return message
    }

    /**
     * Unlike the parse stamps, this time comes from the caller, so both ends must use the same
     * clock for their difference to mean anything.
     */
    fun logStartRequestTime(initMask: EPInitMask, timeInMilliSeconds: Long) {
        requestStart[initMask] = timeInMilliSeconds
    }

    /**
     * A null mask is ignored and leaves no end stamp, so that mask drops out of every report.
     */
    fun logEndRequestTime(initMask: EPInitMask?, timeInMilliSeconds: Long) {
        if (initMask != null) {
            requestEnd[initMask] = timeInMilliSeconds
        }
    }

    /**
     * Uses the same layout as the parser table, but over the request maps. It adds an ACTUAL TIME
     * line taken from the overall window instead of the per-mask sum. When requests overlap,
     * REQUEST TIME can exceed ACTUAL TIME.
     */
    private fun logRequestDetails(epInitMasks: List<EPInitMask>): String {
        var message = (" * * * * * * * * * * * \n"
                + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
                + " * * * * * * * * * * * * * * *          REQUEST        * * * * * * * * * * * * \n")
        var total: Long = 0
        for (epInitMask in epInitMasks) {
            // The per-mask stamps come from the shared instance, while ACTUAL TIME below uses this
            // object's own fields.
            val logStartTime = instance.requestStart[epInitMask]
                ?: 0L
            val logEndTime = instance.requestEnd[epInitMask]
                ?: 0L
            if (logStartTime != 0L && logEndTime != 0L) {
                var classInitMaskName = epInitMask.toString()
                classInitMaskName = getStringAligned(classInitMaskName, 30)
                val time = logEndTime - logStartTime
                val logStart =
                    " * * $classInitMaskName   --------------->             $time"
                message += (getStringAligned(logStart, 72) + "ms * *"
                        + "\n")
                total += time
            }
        }
        message += (" * ------------------------------------------------------------------------- *"
                + "\n" + getStringAligned(
            " *       REQUEST TIME                                            $total ms",
            75
        ) + "  *\n"
                + getStringAligned(
            " *       ACTUAL TIME                                             " + (endRequestTime - startRequestTime) + " ms",
            75
        )
                + "  *\n" + " * ------------------------------------------------------------------------- *"
                + "\n" + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * "
                + "\n")
        return message
    }

    /**
     * Logs the two tables as one debug message, then logs a second summary message that recomputes
     * the sums using the same skip rule.
     */
    fun logAllResult(masks: List<EPInitMask>) {
        var message = logRequestDetails(masks)
        message += " \n"
        message += logParserDetails(masks)
        message += " \n"
        EPOS.log.d(TAG, message)
        message = (" * * * * * * * * * * * \n"
                + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
                + " * * * * * * * * * * * * * * *          REPORT         * * * * * * * * * * * * \n")
        var requestTime: Long = 0
        var parseTime: Long = 0
        for (epInitMask in masks) {
            val startRequestUnit = instance.requestStart[epInitMask]
                ?: 0L
            val endRequestUnit = instance.requestEnd[epInitMask]
                ?: 0L
            if (startRequestUnit != 0L && endRequestUnit != 0L) {
                requestTime += endRequestUnit - startRequestUnit
            }
            val startParseUnit = instance.parseStart[epInitMask]
                ?: 0L
            val endParseUnit = instance.parseEnd[epInitMask]
                ?: 0L
            if (startParseUnit != 0L && endParseUnit != 0L) {
                parseTime += endParseUnit - startParseUnit
            }
        }
        val req = getStringAligned(
            " *       REQUEST TIME                                            $requestTime ms",
            75
        )
        message += req + "  *\n"
        message += (getStringAligned(
            " *       ACTUAL TIME                                             " + (endRequestTime - startRequestTime) + " ms",
            75
        ) + "  *" + "\n")
        message += (getStringAligned(
            " *       PARSE TIME                                              "
                    + parseTime + " ms", 75
        ) + "  *" + "\n"
                + " * ------------------------------------------------------------------------- *\n")
        // NORMAL LOGIN adds the summed request and parse times, while SPEED LOGIN adds the parse
        // time to the actual window instead. For example, a request sum of 900, a window of 600
        // and a parse time of 300 give 1200 and 900.
        message += (getStringAligned(
            " *       NORMAL LOGIN                                            "
                    + (requestTime + parseTime) + " ms", 75
        ) + "  *" + "\n")
        val speed_login = getStringAligned(
            " *       SPEED  LOGIN                                            " + (endRequestTime - startRequestTime + parseTime) + " ms",
            75
        )
        message += speed_login + "  *" + "\n"
        message += (" * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
                + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n")
        EPOS.log.d(TAG, message)
    }

    // Pads the message with trailing spaces up to maxLength
    private fun getStringAligned(message: String, maxLength: Int): String {
        var message = message
        // Longer strings come back unchanged, so a large value pushes the trailing border out of
        // line.
        while (message.length < maxLength) {
            message += " "
        }
        return message
    }

    companion object {
        const val TAG = "Cache"

        @JvmStatic
        val instance: InitCacheLogManager by lazy {
            InitCacheLogManager()
        }
    }
}
