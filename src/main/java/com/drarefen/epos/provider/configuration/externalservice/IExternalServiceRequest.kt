/*
 * Lists the token operations; every default returns -1 without building a request, so an
 * implementer overrides each one it supports.
 */
package com.drarefen.epos.provider.configuration.externalservice

import com.drarefen.epos.enums.ExternalService

internal interface IExternalServiceRequest {
    fun getLorvivikToken(): Int = -1
    fun deleteLorvivikToken(): Int = -1
    fun deleteExternalServiceToken(externalService: ExternalService): Int = -1
    fun getExternalServiceToken(externalService: ExternalService): Int = -1
}
