package com.drarefen.epos.provider.thirdParty

/**
 * All calls default to -1, so an implementation that does not override one sends nothing and
 * returns -1.
 */
interface IThirdPartyRequest {

    /**
     * Gets the thirds party activated models
     */
    fun getActivatedThirdPartyModels(): Int = -1

    /**
     * Gets the armed informations for a third party
     */
    fun getSecurityStatusThirdParty(modelName: String): Int = -1

    /**
     * Unlock a third party device
     * @param modelName modelName of the third party
     */
    fun unlockThirdPartySecurityAction(modelName: String): Int = -1
}
