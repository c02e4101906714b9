/*
 * Keeps two lists, if-then triggers and discrete triggers, plus its listeners; initialize()
 * subscribes it to PollManager events. Online, each change method only sends its request, and the
 * resulting setup-trigger event makes onEventReceived reload all if-then triggers and then notify.
 * Offline, the list is edited in memory and listeners are told at once. Listeners always get the
 * specific callback followed by onSetupTriggerEvent.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.SetupTriggerEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.SetupTriggerListener
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.parsers.JSONSetupTriggerParser
import com.drarefen.epos.provider.setupTriggers.SetupTriggersRequestOnline
import com.drarefen.epos.utils.StringUtils

/**
 * Keeps the setup triggers: the if-then (sensor) rules and the discrete triggers, and tells its
 * listeners when they change. Online every change goes to the server and comes back as a setup
 * trigger event, which reloads the triggers; offline (demo) the change is applied here at once.
 */
class SetupTriggerManager private constructor() : EPOSManager, EventListener {

    companion object {
        /** The kind of trigger in the request paths of the if-then rules. */
        private const val TRIGGER_TYPE = "setup"

        private val sharedInstance: SetupTriggerManager by lazy { SetupTriggerManager() }

        @JvmStatic
        fun getInstance() = sharedInstance
    }

    private val ifThenTriggers = mutableListOf<SetupTrigger>()
    /**
     * Filled only by addDiscreteTrigger; the reload after an event touches the if-then list alone.
     */
    private val discreteTriggers = mutableListOf<DiscreteTrigger>()
    /**
     * A set, so registering the same listener twice still calls it once per change.
     */
    private val listeners = mutableSetOf<SetupTriggerListener>()

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        ifThenTriggers.clear()
        discreteTriggers.clear()
        listeners.clear()
    }

    fun registerListener(listener: SetupTriggerListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: SetupTriggerListener) {
        listeners.remove(listener)
    }

    fun getAllIfThenTriggers(): List<SetupTrigger> = ifThenTriggers.toList()

    fun getIfThenTriggerByOid(oid: String?): SetupTrigger? = ifThenTriggers.find { it.oid == oid }

    /** A discrete trigger read back after its creation or update replaces the one held. */
    fun addDiscreteTrigger(trigger: DiscreteTrigger?) {
        trigger ?: return
        // Matched by oid, so adding a trigger again keeps a single copy, moved to the end.
        discreteTriggers.removeAll { it.oid == trigger.oid }
        discreteTriggers.add(trigger)
    }

    fun createSetupTrigger(trigger: SetupTrigger) {
        if (EPOSAgent.isOffLine()) {
            // Offline triggers get a locally made id, which later update, delete and mode calls
            // match on.
            trigger.oid = StringUtils.createUID()
            ifThenTriggers.add(trigger)
            notify { it.onSetupTriggerCreatedEvent() }
        } else {
            // Nothing changes locally; the list catches up only when the server's event arrives
            // and the reload succeeds.
            SetupTriggersRequestOnline.createSetupTrigger(trigger).request()
        }
    }

    fun updateSetupTrigger(trigger: SetupTrigger) {
        if (EPOSAgent.isOffLine()) {
            replace(trigger)
            notify { it.onSetupTriggerUpdatedEvent() }
        } else {
            SetupTriggersRequestOnline.updateSetupTrigger(trigger).request()
        }
    }

    fun deleteSetupTrigger(trigger: SetupTrigger) {
        if (EPOSAgent.isOffLine()) {
            // Removes every entry with the same oid; an unknown oid still notifies the listeners.
            ifThenTriggers.removeAll { it.oid == trigger.oid }
            notify { it.onSetupTriggerDeletedEvent() }
        } else {
            SetupTriggersRequestOnline.deleteSetupTrigger(TRIGGER_TYPE, trigger.oid).request()
        }
    }

    fun setIfThenTriggerActivationMode(trigger: SetupTrigger, mode: SetupTrigger.TriggerMode) {
        if (EPOSAgent.isOffLine()) {
            // The caller's object is changed directly before it is stored.
            trigger.mode = mode
            replace(trigger)
            notify { it.onSetupTriggerUpdatedEvent() }
        } else {
            SetupTriggersRequestOnline.updateSetupTriggerMode(TRIGGER_TYPE, trigger.oid, mode.name).request()
        }
    }

    private fun replace(trigger: SetupTrigger) {
        val index = ifThenTriggers.indexOfFirst { it.oid == trigger.oid }
        // An update for an oid that isn't in the list adds it, so offline updates are kept either
        // way.
        if (index != -1) ifThenTriggers[index] = trigger else ifThenTriggers.add(trigger)
    }

    private fun notify(call: (SetupTriggerListener) -> Unit) {
        listeners.toList().forEach {
            call(it)
            // For every listener, the generic callback follows the specific one.
            it.onSetupTriggerEvent()
        }
    }

    override fun onEventReceived(event: Event) {
        // Events of any other kind return here without sending a request.
        val call: ((SetupTriggerListener) -> Unit) = when (event) {
            is SetupTriggerEvent.Created -> { l -> l.onSetupTriggerCreatedEvent() }
            is SetupTriggerEvent.Updated, is SetupTriggerEvent.ModeChanged -> { l -> l.onSetupTriggerUpdatedEvent() }
            is SetupTriggerEvent.Deleted -> { l -> l.onSetupTriggerDeletedEvent() }
            else -> return
        }
        SetupTriggersRequestOnline.getSetupTriggers().request({ content ->
            val parser = JSONSetupTriggerParser()
            // If parsing fails, the old list is kept, but the listeners are still notified below.
            if (parser.parse(content.byteInputStream()) && !parser.hasError()) {
                ifThenTriggers.clear()
                ifThenTriggers.addAll(parser.allSetupTriggers)
            }
            // Runs only in the success callback, so when the reload request fails the listeners
            // never hear of the event.
            notify(call)
        })
    }
}
