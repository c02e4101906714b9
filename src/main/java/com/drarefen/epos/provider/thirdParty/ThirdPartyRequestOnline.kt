/*
 * Builds the third party requests and returns the id that send() gives, with the model name as a
 * raw path segment. For model m, the status is read with GET setup/thirdParty/m/security, and a
 * body-less POST on its unlock child unlocks it.
 */
package com.drarefen.epos.provider.thirdParty

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of IThirdPartyRequest: requests under setup/thirdParty.
 */
internal object ThirdPartyRequestOnline : IThirdPartyRequest {
    override fun getActivatedThirdPartyModels(): Int =
        EPRequestBuilder.create().setUrl("setup", "thirdParty", "models").send()

    override fun getSecurityStatusThirdParty(modelName: String): Int =
        EPRequestBuilder.create().setUrl("setup", "thirdParty", modelName, "security").send()

    override fun unlockThirdPartySecurityAction(modelName: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("setup", "thirdParty", modelName, "security", "unlock")
            .send()
}
