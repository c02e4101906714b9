/*
 * Builds ConditionGroup models from a top-level JSON array, appending one per object element to a
 * private list that parsedConditionGroups exposes read-only.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ConditionGroup
import java.io.InputStream

class JSONConditionGroupParser : JSONDefaultParser() {
    /**
     * Nothing in this class clears the list, so results of successive parse calls accumulate.
     */
    private val mParsedGroups = ArrayList<ConditionGroup>()

    val parsedConditionGroups: List<ConditionGroup> get() = mParsedGroups

    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream))  {
            return false
        }
        if (hasError()) {
            return true
        }
        // A response object in place of an array is not read. parse just returns true, as it also
        // does for an empty array.
        if (this.mResponseArray == null) return true
        this.mResponseArray.length().let { length ->
            if (length <= 0) return true
            var i = 0
            do {
                // Non-object elements are skipped, so the list can end up shorter than the array.
                this.mResponseArray.optJSONObject(i)?.let { selectedObject ->
                    ConditionGroup(selectedObject).also {
                        mParsedGroups.add(it)
                    }
                }
                ++i
            } while (i < length)
        }


        return true
    }
}
