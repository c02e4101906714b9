/*
 * Collects two lists from one response object: setup users from the "thirdPartyModelSetupUsers"
 * array and activated models from the "activatedModels" array. Each array element is wrapped in
 * its model type. parse appends to both public lists, and clearHandler empties them along with the
 * base handler state.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ActivatedThirdPartyModel
import com.drarefen.epos.models.ThirdPartyModelSetupUser
import java.io.InputStream

class JSONActivatedThirdPartyModelParser : JSONDefaultParser() {
    val thirdPartyModelSetupUsers: MutableList<ThirdPartyModelSetupUser> = ArrayList()
    val activatedThirdPartyModels: MutableList<ActivatedThirdPartyModel> = ArrayList()

    override fun parse(inputStream: InputStream): Boolean {
        // Only a failed base parse returns false. An error flagged by hasError, a missing object,
        // or absent or empty arrays all return true and leave the lists untouched.
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) {
            return true
        }
        if (this.mResponseObject == null) return true
        // Either array may be missing on its own, in which case optJSONArray yields null and that
        // list is left as is. For example, a response with only activatedModels fills just
        // activatedThirdPartyModels.
        this.mResponseObject.optJSONArray("thirdPartyModelSetupUsers")?.let { setupUsers ->
            setupUsers.length().takeIf { it > 0 }?.let { count ->
                (0 until  count).forEach { index ->
                    setupUsers.optJSONObject(index).apply {
                        thirdPartyModelSetupUsers.add(ThirdPartyModelSetupUser(this))
                    }
                }
            }
        }
        this.mResponseObject.optJSONArray("activatedModels")?.let { activatedModels ->
            activatedModels.length().takeIf { it > 0 }?.let { count ->
                (0 until  count).forEach { index ->
                    activatedModels.optJSONObject(index).apply {
                        activatedThirdPartyModels.add(ActivatedThirdPartyModel(this))
                    }
                }
            }
        }
        return true
    }

    /**
     * Both lists must be emptied here, because parse only appends and a reused parser would
     * otherwise mix results from earlier responses.
     */
    override fun clearHandler() {
        super.clearHandler()
        thirdPartyModelSetupUsers.clear()
        activatedThirdPartyModels.clear()
    }
}
