package com.drarefen.epos.provider.reseller

import java.util.Date

/**
 * Interface for reseller requests providing various delegation setup operations.
 * This interface defines the requirements for setting up different types of
 * reseller delegation periods, including timed, date-based, and permanent access.
 */
interface IResellerRequest {
    /**
     * Sets up reseller delegation for a specific time period.
     * @param gatewayId Id of the gateway
     * @param interval Duration of the delegation
     * @return Status code
     */
    fun startSetupResellerDelegationForTime(gatewayId: String, interval: Int): Int {
        // Default -1; the unit of interval is left to the implementing class.
        return -1
    }

    /**
     * Sets up reseller delegation until a specific date.
     * @param gatewayId Id of the gateway
     * @param endDate limit date for reseller delegation
     * @return Status code
     */
    fun startSetupResellerDelegationUntilDate(
        gatewayId: String,
        endDate: Date
    ): Int{
        // Returns -1 unless overridden; endDate is not checked here.
        return -1
    }

    /**
     * Sets up reseller delegation to never expire.
     * @param gatewayId Id of the gateway
     * @return Status code
     */
    fun startSetupResellerDelegationAlways(gatewayId: String): Int{
        // Default -1 means no delegation was set up.
        return -1
    }

    /**
     * Removes reseller delegation.
     * @param gatewayId Id of the gateway
     * @return Status code
     */
    fun startSetupResellerDelegationNever(gatewayId: String): Int{
        // Despite the startSetup prefix, this removes delegation; it returns -1 unless overridden.
        return -1
    }
}
