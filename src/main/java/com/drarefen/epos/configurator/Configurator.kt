/*
 * Shared base of the configurators. It holds a ready/busy state, a ready-made busy error for
 * subclasses, and a static helper that turns an ExecutionManager execution into a single
 * completion or failure callback. Subclasses pass the execution id that ExecutionManager returned
 * to followExecution and receive the outcome through lambdas.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.FailedCommand

/**
 * Base of the configurators (the SDK parts that add, discover or remove devices of a protocol).
 * A configurator runs one operation at a time: [currentState] is Busy while it runs, and a new one
 * asked meanwhile is refused with [mErrorBusyState].
 */
abstract class Configurator {

    @JvmField
    protected var currentState: ConfiguratorState = ConfiguratorState.ConfiguratorStateReady

    @JvmField
    protected val mErrorBusyState: EPError = EPError("BUSY", "An operation is already running on this configurator")

    companion object {

        /**
         * Follows the execution with that id (as ExecutionManager handed it out) until it ends,
         * then calls [onCompleted] or [onFailed] with the failure type.
         */
        @JvmStatic
        protected fun followExecution(executionId: String?, onCompleted: () -> Unit, onFailed: (String) -> Unit) {
            // The listener is registered under executionId. Intermediate state changes are
            // ignored; only completion or failure leads anywhere.
            ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
                override fun onExecutionChangeState(id: String, eposId: String, state: EPExecutionState) {}

                override fun onExecutionCompleted(id: String, eposId: String) {
                    // The listener removes itself under the same id before calling back, so it is
                    // gone even when the callback starts another operation.
                    ExecutionManager.getInstance().unregisterListener(this, executionId)
                    onCompleted()
                }

                override fun onExecutionFailed(id: String, eposId: String, failureType: String?,
                                               failedCommands: MutableList<FailedCommand>?, error: EPError?) {
                    ExecutionManager.getInstance().unregisterListener(this, executionId)
                    // A missing failure type reaches onFailed as an empty string.
                    onFailed(failureType ?: "")
                }
            }, executionId)
        }

        /**
         * Tells the listener how the execution with that id ends.
         */
        @JvmStatic
        protected fun subscribe(listener: EnoceanRecomConfigurator.RecomListener, execution: String?) {
            // Completion calls onSuccess. A failure type ft arrives as
            // onFailed(ExecutionError(ft)).
            followExecution(execution, { listener.onSuccess() },
                { listener.onFailed(EnoceanRecomConfigurator.Error.ExecutionError(it)) })
        }
    }
}
