/*
 * Forwards the third party calls to the IThirdPartyRequest from Factory, which always gives
 * ThirdPartyRequestOnline, and returns its request id. The security status read and the unlock
 * take the model name and pass it through unchanged.
 */
package com.drarefen.epos.provider.thirdParty

import com.drarefen.epos.provider.IProvider

/**
 * Static entry point for third party requests. There is no offline variant: in offline mode the
 * request goes to the offline request manager.
 */
object EPThirdPartyRequest {
    @JvmStatic
    fun getActivatedThirdPartyModels() = Factory.provide().getActivatedThirdPartyModels()

    @JvmStatic
    fun getSecurityStatusThirdParty(modelName: String) = Factory.provide().getSecurityStatusThirdParty(modelName)

    @JvmStatic
    fun unlockThirdPartySecurityAction(modelName: String) = Factory.provide().unlockThirdPartySecurityAction(modelName)

    object Factory : IProvider<IThirdPartyRequest> {
        override fun provide(): IThirdPartyRequest = ThirdPartyRequestOnline
    }
}
