/*
 * Builds a single Zone from the response object, replacing any earlier one; zone becomes null when
 * a non-error response carries no object.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Zone
import java.io.InputStream

class JSONZoneParser : JSONDefaultParser() {
    /**
     * The zone object
     */
    var zone: Zone? = null
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input))
            return false
        if (hasError()) {
            return true
        }

        zone = mResponseObject?.let { Zone(it) }
        return true
    }
}
