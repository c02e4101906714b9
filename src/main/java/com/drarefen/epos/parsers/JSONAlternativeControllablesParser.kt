/*
 * Reads a top-level JSON array as a list of strings, appending each element's string form to
 * alternativeControllables in index order.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONAlternativeControllablesParser : JSONDefaultParser() {

    companion object {
        val TAG = "JSONAlternativeControllablesParser"
    }

    val alternativeControllables: MutableList<String> = ArrayList()

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream))  {
            return false
        }
        if (hasError()) {
            return true
        }

        // A missing array returns false here, but an empty array returns true, so callers see
        // these two cases differently.
        if (this.mResponseArray == null) return false
        0.let { index ->
            this.mResponseArray.length().let { length ->
                if (length <= 0) return true
                var i = index
                do {
                    // optString gives each element's string form, so ["a", 3] adds "a" and then
                    // "3".
                    val optString: String = this.mResponseArray.optString(i)
                    alternativeControllables.add(optString)
                    ++i
                } while (i < length)
            }
        }

        return true
    }
}
