/*
 * Callbacks that follow an AtlanticSystemTableOperation step by step: each step that succeeds is
 * reported with its operation, the whole operation's success has its own call, and a failure
 * carries its message and the step it happened on.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.AtlanticSystemTableOperation

/**
 * Listener of the steps of an [AtlanticSystemTableOperation].
 */
interface AtlanticSystemTableOperationListener {
    fun onAtlanticSystemTableStepSuccess(
        operation: AtlanticSystemTableOperation,
        step: AtlanticSystemTableOperation.Step
    )

    fun onAtlanticSystemTableOperationSuccess(operation: AtlanticSystemTableOperation)

    fun onAtlanticSystemTableOperationError(
        operation: AtlanticSystemTableOperation,
        failMessage: String,
        step: AtlanticSystemTableOperation.Step
    )
}
