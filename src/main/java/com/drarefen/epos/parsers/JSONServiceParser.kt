/*
 * Appends one Service per response array element, taking only its name field; nothing in this
 * class empties services, so it grows with each parse.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Service
import java.io.InputStream

class JSONServiceParser : JSONDefaultParser() {
    val services: MutableList<Service> = arrayListOf()

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input))
            return false
        if (hasError()) {
            return true
        }

        val count = mResponseArray.length()
        if (count > 0) {
            for (i in 0 until count) {
                val serviceObject = mResponseArray.getJSONObject(i)
                serviceObject?.also {
                    // A missing name yields optString's default rather than an error.
                    val name = it.optString("name")
                    services.add(Service(name))
                }
            }
        }
        return true
    }
}
