/*
 * Fills secrets with one Secret per object element of a top-level response array and skips
 * elements that are not objects; the list grows across calls until clearHandler clears it.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Secret
import java.io.InputStream

class JSONSecretsParser : JSONDefaultParser() {
    var secrets: ArrayList<Secret> = arrayListOf()

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input))
            return false
        if (hasError()) {
            // An error response counts as parsed and leaves secrets unchanged.
            return true
        }
        mResponseArray?.also {
            val count = it.length()
            if (count > 0) {
                for (i in 0 until count) {
                    val secretObject = it.optJSONObject(i)
                    secretObject?.also {
                        secrets.add(Secret(it))
                    }
                }
            }
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        secrets.clear()
    }
}
