/*
 * Builds and sends token requests for external services under setup/externalServices, and each
 * method creates a fresh builder and returns the Int from send(). The GET paths end in
 * auth/tokens/OAUTH2, while the DELETE paths stop at auth/tokens. No call sets a header or a body.
 */
package com.drarefen.epos.provider.configuration.externalservice

import com.drarefen.epos.enums.ExternalService
import com.drarefen.epos.requests.EPRequest.Method
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Lorvivik calls hardcode the "somfyprotect" path, while the generic calls take the path segment from
 * ExternalService.path.
 */
internal object ExternalServiceRequest : IExternalServiceRequest {
    override fun getLorvivikToken() = EPRequestBuilder.create()
        .setMethod(Method.get)
        .setUrl("setup", "externalServices", "somfyprotect", "auth", "tokens", "OAUTH2")
        .send()

    /**
     * The path matches what deleteExternalServiceToken builds for a service whose path is
     * "somfyprotect".
     */
    override fun deleteLorvivikToken() =  EPRequestBuilder.create()
        .setMethod(Method.delete)
        .setUrl("setup", "externalServices", "somfyprotect", "auth", "tokens")
        .send()

    override fun deleteExternalServiceToken(externalService: ExternalService) = EPRequestBuilder.create()
        .setMethod(Method.delete)
        .setUrl("setup", "externalServices", externalService.path, "auth", "tokens")
        .send()

    override fun getExternalServiceToken(externalService: ExternalService) = EPRequestBuilder.create()
        .setMethod(Method.get)
        .setUrl("setup", "externalServices", externalService.path, "auth", "tokens", "OAUTH2")
        .send()
}
