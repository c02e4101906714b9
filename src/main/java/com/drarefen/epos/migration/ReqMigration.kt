/*
 * Routes three kinds of message to the shared EPOS logger under one tag: two as warnings with a
 * fixed prefix line, one as info.
 */
package com.drarefen.epos.migration

import com.drarefen.epos.EPOS

object ReqMigration {
    @JvmStatic
    fun logRestriction(message: String) {
        EPOS.log.w("ReqRestriction", "Using restricted API \n $message")
    }

    @JvmStatic
    fun logNoAlternate(message: String) {
        EPOS.log.w("ReqRestriction", "No Alternate api \n $message")
    }

    @JvmStatic
    fun logInfo(message: String) {
        EPOS.log.i("ReqRestriction", message)
    }
}
