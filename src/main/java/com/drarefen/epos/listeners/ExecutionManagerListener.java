/*
 * Callbacks that track an execution by its own id and by the id of the object it runs on, with
 * separate calls for a state change, completion and failure. Only the failure carries details: the
 * failure type from the server, the list of commands that failed and an optional error.
 */
package com.drarefen.epos.listeners;

import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;

import java.util.List;

/**
 * Listener of the executions followed by the execution manager.
 * <p/>
 * Written in Java: its Kotlin implementers type the failed commands and the failure each their own
 * way (nullable or not, mutable or not).
 */
public interface ExecutionManagerListener {

    /**
     * @param executionId id of the execution
     * @param eposId      id of the object the execution runs on
     * @param state       the new state of the execution
     */
    void onExecutionChangeState(String executionId, String eposId, EPExecutionState state);

    /**
     * Carries only the two ids; a completed execution has no failure details, unlike
     * onExecutionFailed.
     */
    void onExecutionCompleted(String executionId, String eposId);

    /**
     * @param failureType    failure reported by the server
     * @param failedCommands the commands that failed
     * @param error          the error, if any
     */
    void onExecutionFailed(String executionId, String eposId, String failureType, List<FailedCommand> failedCommands, EPError error);
}
