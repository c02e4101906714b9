package com.drarefen.epos.provider.scheduledActionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.provider.IProvider
import org.json.JSONObject

/**
 * Request handler for scheduled action group operations and events.
 *
 * Manages scheduled actions groups lifecycle including creation, retrieval, and deletion.
 *
 * See [instance],[IScheduledActionGroupRequest]
 */
class EPScheduledActionGroupRequest private constructor() :
    EPOSManager,
    EventListener {

    /**
     * Interface for scheduled action groups change communication.
     */
    interface Listener {
        /**
         * Called when a new scheduled action group is created.
         * @param triggerID The triggerID of the created scheduled action group.
         */
        fun onScheduledActionGroupCreated(triggerID: String)

        /**
         * Called when a scheduled action group is deleted.
         * @param triggerID The triggerID of the deleted scheduled action group.
         */
        fun onScheduledActionGroupDeleted(triggerID: String)

    }

    /**
     * In-memory cache filled by addScheduledActionGroup and by poll events; it is emptied only by
     * clear().
     */
    private val mScheduledActionGroups: ArrayList<ScheduledActionGroup> = ArrayList()

    /**
     * Gets all current scheduled action groups currently in memory.
     * @return A list of [ScheduledActionGroup] objects.
     */
    fun getScheduledActionGroups(): List<ScheduledActionGroup> = mScheduledActionGroups

    private val listeners = ArrayList<Listener>()

    /**
     * Registers a listener to receive callbacks when scheduled action groups might have changed.
     * If the listener is already registered, this method does nothing.
     * @param listener The [Listener] to register.
     */
    fun registerListener(listener: Listener) {
        // Guarding against duplicates keeps one listener from getting each callback twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Unregisters a listener from receiving callbacks.
     * @param listener The [Listener] to unregister.
     */
    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun notifyCreated(triggerID: String) {
        // Iterating a snapshot lets listeners register or unregister from inside a callback
        // without a ConcurrentModificationException.
        listeners.toList().forEach { listener ->
            listener.onScheduledActionGroupCreated(triggerID)
        }
    }

    private fun notifyDeleted(triggerID: String) {
        // Iterates a copy for the same reason as notifyCreated.
        listeners.toList().forEach { listener ->
            listener.onScheduledActionGroupDeleted(triggerID)
        }
    }

    override fun initialize() {
        // Poll events are received only after initialize; without it the cache never reacts to
        // trigger changes.
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        mScheduledActionGroups.clear()
        listeners.clear()
        // Also removes listeners, so anyone still interested must register again after the next
        // initialize.
        PollManager.getInstance().unregisterEventListener(this)
    }

    /**
     * This handler works only on EventPoll; generic events are ignored.
     */
    override fun onEventReceived(event: Event) {}

    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "DelayedTriggerSetEvent" -> {
                // An empty triggerID is ignored. Otherwise the full group is fetched, since the
                // event alone does not carry it.
                eventPoll.triggerID.takeIf { it.isNotEmpty() }?.let { triggerID ->
                    getDelayedScheduledActionGroup(triggerID).request({
                        // Parses the response body as JSON; a group whose triggerId is already
                        // cached is neither added nor announced again.
                        ScheduledActionGroup(JSONObject(it)).let { sag ->
                            if (!mScheduledActionGroups.any { it.triggerId == sag.triggerId }) {
                                mScheduledActionGroups.add(sag)
                                notifyCreated(sag.triggerId)
                            }
                        }
                    })
                }
            }
            "DelayedTriggerCancelledEvent" -> {
                // Listeners get notifyDeleted even when no cached group matched, since the notice
                // is sent whether or not removeAll removed anything.
                if (eventPoll.triggerID.isNotEmpty()){
                    mScheduledActionGroups.removeAll { it.triggerId == eventPoll.triggerID }
                    notifyDeleted(eventPoll.triggerID)
                }
            }

        }
    }

    /**
     * Adds a list of scheduled action groups to the current in-memory list.
     * This does not automatically notify observers.
     * @param list The list of [ScheduledActionGroup] objects to add.
     */
    fun addScheduledActionGroup(list: List<ScheduledActionGroup>) {
        // Adds without any duplicate check and without notifying, unlike the event path.
        mScheduledActionGroups.addAll(list)
    }


    companion object {
        /**
         * Creates a new scheduled action group for execution at a specified UTC timestamp.
         *
         * Calls [IScheduledActionGroupRequest.createScheduledActionGroup]
         * @param actionGroupOID ID of the action group to schedule.
         * @param utcTimestamp UTC timestamp when the action should execute.
         * @return Status code from the request implementation.
         */
        @JvmStatic
        fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long) : Int{
            // Forwards to whichever implementation Factory picks at the moment of the call.
            return Factory.provide().createScheduledActionGroup(actionGroupOID, utcTimestamp)
        }

        /**
         * Deletes a delayed scheduled action group.
         * Calls [IScheduledActionGroupRequest.deleteDelayedScheduledActionGroup]
         * @param triggerID Trigger ID of the scheduled action group to remove.
         * @return Status code from the request implementation.
         */
        @JvmStatic
        fun deleteDelayedScheduledActionGroup(triggerID: String) : Int{
            return Factory.provide().deleteDelayedScheduledActionGroup(triggerID)
        }


        /**
         * Gets details about a specific delayed scheduled action group.
         * Calls [IScheduledActionGroupRequest.getDelayedScheduledActionGroup]
         * @param triggerID Trigger ID of the scheduled action group to query.
         * @return Status code from the request implementation
         */
        @JvmStatic
        fun getDelayedScheduledActionGroup(triggerID: String) : Int{
            return Factory.provide().getDelayedScheduledActionGroup(triggerID)
        }


        /**
         * Retrieves all delayed scheduled action groups.
         * Calls [IScheduledActionGroupRequest.getDelayedScheduledActionGroups]
         * @return Status code from the request implementation
         */
        @JvmStatic
        fun getDelayedScheduledActionGroups() : Int{
            return Factory.provide().getDelayedScheduledActionGroups()
        }



        /**
         * Initiates the process of retrieving all current scheduled action groups.
         * Calls [IScheduledActionGroupRequest.startGetScheduledActionGroups]
         * @return Status code from the request implementation
         */
        @JvmStatic
        fun startGetScheduledActionGroups() : Int{
            return Factory.provide().startGetScheduledActionGroups()
        }

        /**
         * Factory for providing the correct implementation of [IScheduledActionGroupRequest]
         * based on the online/offline state of the [EPOSAgent].
         */
        object Factory : IProvider<IScheduledActionGroupRequest> {

            /**
             * Provides the appropriate [IScheduledActionGroupRequest] implementation.
             * @return [ScheduledActionGroupRequestOffline] if the [EPOSAgent] is offline,
             * or [ScheduledActionGroupRequestOnline] if the [EPOSAgent] is online.
             */
            override fun provide(): IScheduledActionGroupRequest {
                // The online state is checked on every call, so switching modes takes effect at
                // once without rebuilding anything.
                return if (EPOSAgent.isOffLine()) {
                    ScheduledActionGroupRequestOffline
                } else ScheduledActionGroupRequestOnline
            }
        }

        /**
         * Volatile plus the second null check inside synchronized ensures only one instance is
         * ever built across threads.
         */
        @Volatile
        private var INSTANCE: EPScheduledActionGroupRequest? = null
        /**
         * Gets the singleton instance of the [EPScheduledActionGroupRequest] request handler.
         *
         * Ensures a single instance is created and shared across the app.
         *
         * @return The singleton instance of this class.
         */
        @JvmStatic
        val instance: EPScheduledActionGroupRequest
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: EPScheduledActionGroupRequest().also { INSTANCE = it }
            }

    }
}
