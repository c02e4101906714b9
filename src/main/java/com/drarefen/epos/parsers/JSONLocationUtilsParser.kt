/*
 * Turns a top-level JSON array into LocationUtils models collected in locations, which
 * clearHandler empties along with the base handler state.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.LocationUtils
import java.io.InputStream

class JSONLocationUtilsParser : JSONDefaultParser() {

    val locations: ArrayList<LocationUtils> = ArrayList()

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) return false
        if (hasError()) return true


        // A response object in place of an array leaves locations unchanged and still returns
        // true.
        if (this.mResponseArray == null) return true
        this.mResponseArray.length().let { length ->
            if (length <= 0) return true
            var i = 0
            do {
                // Entries are appended in array order, one LocationUtils per index.
                this.mResponseArray.optJSONObject(i).let { selectedObject ->
                    LocationUtils(selectedObject).also {
                        locations.add(it)
                    }
                }
                ++i
            } while (i < length)
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()

        locations.clear()
    }
}
