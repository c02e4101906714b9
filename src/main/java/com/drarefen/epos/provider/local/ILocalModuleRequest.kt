package com.drarefen.epos.provider.local

/**
 * Interface for local module requests providing various token-related operations.
 * This interface defines the requirements for managing authentication tokens
 * locally, including creation and deletion.
 */
interface ILocalModuleRequest {
    /**
     * Create a local auth token.
     * @param token Auth token
     * @param label Label of the auth token
     * @param gatewayId Gateway id
     * @return Status code
     */
    fun createLocalAuthToken(token: String, label: String, gatewayId: String): Int {
        // Default of -1 signals that no token was created; implementations override only the
        // operations they support.
        return -1
    }

    /**
     * Delete a local auth token.
     * @param tokenUUID Uuid of the auth token
     * @param gatewayId Gateway id
     * @return Status code
     */
    fun deleteLocalAuthTokenWithId(tokenUUID: String, gatewayId: String): Int {
        // Returns -1 when not overridden, so a caller cannot mistake the default for a successful
        // deletion.
        return -1
    }

    /**
     * Generate a local auth token based on a gatewayId.
     * @param gatewayId Gateway id
     * @return Status code
     */
    fun generateLocalAuthTokenWithGatewayId(gatewayId: String): Int{
        // Default of -1 means nothing was generated for this gateway unless an implementation
        // overrides it.
        return -1
    }
}
