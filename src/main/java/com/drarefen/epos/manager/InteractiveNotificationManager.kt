/*
 * Registers as an init listener, so both lists are requested only when init reports it is ready to
 * launch. Each answer replaces its list wholesale. Completing a notification sends the request and
 * updates both lists at once, without waiting for the answer. The getters return copies, so
 * callers cannot change the lists held here.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.InteractiveNotification
import com.drarefen.epos.parsers.JSONInteractiveNotificationParser
import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest

/**
 * Keeps the setup's interactive notifications (the messages of the app): those still to be read
 * and those already completed. Both lists are read once the setup is loaded; a completed
 * notification moves from the first to the second.
 */
class InteractiveNotificationManager private constructor() : EPOSManager, InitListener {

    companion object {
        private val sharedInstance: InteractiveNotificationManager by lazy { InteractiveNotificationManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    private val unreadNotifications = mutableListOf<InteractiveNotification>()
    private val allNotifications = mutableListOf<InteractiveNotification>()

    override fun initialize() {
        InitManager.getInstance().registerListener(this)
    }

    override fun clear() {
        InitManager.getInstance().unregisterListener(this)
        unreadNotifications.clear()
        allNotifications.clear()
    }

    /** A copy of the completed notifications. */
    fun getAllNotifications(): List<InteractiveNotification> = allNotifications.toMutableList()

    /** A copy of the notifications still to be read. */
    fun getUnreadNotifications(): List<InteractiveNotification> = unreadNotifications.toMutableList()

    fun setCompleteNotification(notification: InteractiveNotification) {
        EPInteractiveNotificationRequest.completeInteractiveNotification(notification)
        // Matched by oid, so every unread entry with that oid is removed, even when a different
        // instance is passed.
        unreadNotifications.removeAll { it.oid == notification.oid }
        // Inserted at the front, ahead of the history read from the server.
        allNotifications.add(0, notification)
    }

    override fun onReadyToLaunch() {
        EPInteractiveNotificationRequest.getInteractiveNotifications().request({
            unreadNotifications.clear()
            // An answer that cannot be parsed gives an empty list, so the unread list ends up
            // empty rather than kept.
            unreadNotifications.addAll(parse(it))
        })
        EPInteractiveNotificationRequest.getInteractiveNotificationHistory().request({
            // A history answer that arrives after local completions replaces them with the
            // server's list.
            allNotifications.clear()
            allNotifications.addAll(parse(it))
        })
    }

    private fun parse(content: String): List<InteractiveNotification> {
        val parser = JSONInteractiveNotificationParser()
        return if (parser.parse(content.byteInputStream())) parser.getNotifications().toList() else listOf()
    }

    /**
     * Only the ready-to-launch step matters here, and the other init callbacks are ignored.
     */
    override fun onInitSuccess() {}

    override fun onInitError(errorType: InitManager.InitError?, error: EPError?) {}

    override fun onProgress(progressMask: InitManager.AppInitMask?) {}
}
