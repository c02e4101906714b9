/*
 * Parses a create-group response by reading each entry of the response array as a device URL into
 * parsedDeviceUrls.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.parsers.JSONDefaultParser

import java.io.InputStream
import java.util.ArrayList

/**
 * Create Group Parser
 */
internal class ParserCreateGroup() : JSONDefaultParser() {

    var parsedDeviceUrls: MutableList<String> = ArrayList<String>()


    /**
     * @see JSONDefaultParser.parse
     */
    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }

        // A server error still counts as a successful parse, and the list keeps its earlier
        // contents.
        if (hasError()) {
            return true
        }

        parsedDeviceUrls.clear()

        mResponseArray?.let { array ->
            val count = array.length()
            if (count > 0) {
                (0..<count).forEach {
                    // Missing entries become empty strings, so each array slot yields one item.
                    val devUrl = array.optString(it, "")
                    parsedDeviceUrls.add(devUrl)
                }
            }
        }

        return true
    }

}
