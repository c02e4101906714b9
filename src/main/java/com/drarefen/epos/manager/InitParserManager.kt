/*
 * A stateless singleton whose initialize and clear do nothing. Each process method takes raw init
 * bytes and runs the matching JSON parser. Only a clean parse replaces the data held by the target
 * manager; null content or a parse error leaves that manager untouched. getFile reads a cached
 * answer as bytes.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.parsers.JSONCalendarDayParser
import com.drarefen.epos.parsers.JSONSecretsParser
import com.drarefen.epos.requests.init.EPInitCacheManager

/**
 * Parses the init answers (fresh or cached) and hands the result to their managers.
 */
class InitParserManager private constructor() : EPOSManager {

    override fun initialize() {}

    override fun clear() {}

    /**
     * Parses a calendar day list and gives it to CalendarDayManager; false when it could not be
     * parsed.
     */
    fun processCalendarDayList(content: ByteArray?, headers: Map<String, String>?): Boolean {
        if (content == null) return false
        val parser = JSONCalendarDayParser()
        // The list is rejected both when parse returns false and when the parser has flagged an
        // error.
        if (!parser.parse(content.inputStream()) || parser.hasError()) return false
        CalendarDayManager.getInstance().setDayList(parser.calendarDays)
        return true
    }

    /**
     * Parses a secret list and gives it to EPSecretsManager.
     */
    fun processSecrets(content: ByteArray?, headers: Map<String, String>?) {
        // Nothing is reported back, so a failed parse goes unnoticed by the caller.
        if (content == null) return
        val parser = JSONSecretsParser()
        if (parser.parse(content.inputStream()) && !parser.hasError()) {
            EPSecretsManager.getInstance().setSecrets(parser.secrets)
        }
    }

    companion object {
        private val INSTANCE: InitParserManager by lazy { InitParserManager() }

        @JvmStatic
        fun getInstance(): InitParserManager = INSTANCE

        /**
         * The cached answer stored under this name for the current gateway (empty when none).
         */
        @JvmStatic
        fun getFile(cacheFileName: String): ByteArray =
            EPInitCacheManager.instance.getCache(cacheFileName).toByteArray()
    }
}
