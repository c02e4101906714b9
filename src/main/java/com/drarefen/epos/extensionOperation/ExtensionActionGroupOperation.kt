/*
 * Signs in and reads the action groups before every widget request, then reports each outcome to
 * one registered listener. The singleton holds that listener, and registerListener must come
 * before an operation, since callbacks to a missing listener are dropped. Every public method
 * passes its request as the continuation of signIn.
 */
package com.drarefen.epos.extensionOperation

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.extension.request
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.AuthenticationManager
import com.drarefen.epos.manager.ExtensionManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.provider.auth.AuthenticatorRequestOnline
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import com.drarefen.epos.requests.init.runnable.actionGroup.InitActionGroupParseRunnable
import org.json.JSONArray

/**
 * Runs the home screen widget's operations on action groups: each one signs in with the stored
 * credentials on the server the app selected (ExtensionManager), reads the action groups as the
 * init does (ActionGroupManager, then the listener's onSuccess), then sends its request. Nothing
 * is sent without a server or credentials, or when the sign-in or the read fails.
 */
class ExtensionActionGroupOperation private constructor() {

    companion object {
        /**
         * Created on the first getInstance; Kotlin's lazy synchronizes that first creation by
         * default.
         */
        private val sharedInstance: ExtensionActionGroupOperation by lazy { ExtensionActionGroupOperation() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    /**
     * What a widget is told of the operations.
     */
    @JvmSuppressWildcards
    interface ExtensionActionGroupOperationListener {
        fun onSuccess(actionGroups: List<ActionGroup>)

        /**
         * Immediate runs report an empty scheduleOID and a timeDelay of -1.
         */
        fun onExecutionSuccess(actionGroupOID: String, scheduleOID: String, timeDelay: Int)

        fun onExecutionFailed(actionGroupOID: String, scheduleOID: String)

        fun onStopExecutionSuccess(actionGroupOID: String)

        fun onAuthenticationFailed(manager: AuthenticationManager?, error: InitManager.InitError?)

        fun onGetScheduledSuccess(scheduledActionGroups: List<ScheduledActionGroup>)
    }

    /** The widget told of the operations' outcomes (one at a time). */
    private var listener: ExtensionActionGroupOperationListener? = null

    fun registerListener(listener: ExtensionActionGroupOperationListener) {
        // Replaces any earlier listener, so only the latest one hears outcomes.
        this.listener = listener
    }

    /** Only reads the action groups (onSuccess). */
    fun startGetActionGroups(user: String?, password: String?) {
        // The empty continuation leaves only signIn's own read, so onSuccess is the one outcome.
        signIn(user, password) {}
    }

    fun startActionGroup(actionGroupOID: String, user: String?, password: String?) {
        signIn(user, password) {
            // The failure callback ignores its two arguments and reports only the ids.
            EPOSAgent.requests.startActionGroupRequestWithOID(actionGroupOID).request(
                { listener?.onExecutionSuccess(actionGroupOID, "", -1) },
                { _, _ -> listener?.onExecutionFailed(actionGroupOID, "") })
        }
    }

    /**
     * Schedules the action group to run timeDelay milliseconds from now.
     */
    fun startActionGroupWithScheduledTime(actionGroupOID: String, scheduleOID: String, timeDelay: Int, user: String?, password: String?) {
        signIn(user, password) {
            // The server gets an absolute time: timeDelay 60000 runs the group one minute after
            // now. Success echoes the caller's scheduleOID.
            EPScheduledActionGroupRequest.createScheduledActionGroup(actionGroupOID, System.currentTimeMillis() + timeDelay).request(
                { listener?.onExecutionSuccess(actionGroupOID, scheduleOID, timeDelay) },
                { _, _ -> listener?.onExecutionFailed(actionGroupOID, scheduleOID) })
        }
    }

    fun startGetScheduledActionGroups(user: String?, password: String?) {
        signIn(user, password) {
            EPScheduledActionGroupRequest.startGetScheduledActionGroups().request({ content ->
                val array = JSONArray(content)
                // Each object of the returned JSON array becomes one ScheduledActionGroup, in
                // array order; no failure callback is given, so a failed request reports nothing.
                listener?.onGetScheduledSuccess((0 until array.length()).map { ScheduledActionGroup(array.getJSONObject(it)) })
            })
        }
    }

    fun stopAllCurrentExecution(user: String?, password: String?) {
        signIn(user, password) {
            // Only success is reported, with an empty action group id.
            EPOSAgent.requests.startCancelExecution(null).request({ listener?.onStopExecutionSuccess("") })
        }
    }

    private fun signIn(user: String?, password: String?, then: () -> Unit) {
        // Without a server or credentials the method returns before any request and tells the
        // listener nothing.
        val server = ExtensionManager.getInstance().eposServer ?: return
        if (user.isNullOrEmpty() || password.isNullOrEmpty()) return
        // A login failure whose error code is AUTHENTICATION_ERROR maps to errorBadCredentials;
        // any other failure maps to errorServer.
        AuthenticatorRequestOnline.login(EPLoginCredential.UserIdPassword(user, password).serverUrl(server), true)
            .request({
                EPOSAgent.requests.startGetActionGroups().request({ content ->
                    content.toByteArray().let { InitActionGroupParseRunnable(it, null).processTask(it, emptyMap()) }
                    // Parsing first fills ActionGroupManager, so onSuccess gets the fresh list;
                    // then() runs only after that, and not at all if reading the groups fails,
                    // since no failure callback is given.
                    listener?.onSuccess(ActionGroupManager.getInstance().actionGroups)
                    then()
                })
            }, { _, error ->
                listener?.onAuthenticationFailed(null,
                    if (error.errorCode == "AUTHENTICATION_ERROR") InitManager.InitError.errorBadCredentials else InitManager.InitError.errorServer)
            })
    }
}
