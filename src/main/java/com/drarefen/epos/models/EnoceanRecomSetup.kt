/*
 * Describes which source device states should trigger which commands on one target device, and
 * converts that description to and from a JSON array of triggers with Gson. A Builder, made
 * directly or through newBuilder, collects triggers. Each addAction or combine call either merges
 * sources into an existing trigger whose targets hold the same subsystem and command, or appends a
 * new trigger. build then wraps the result. Failures are not thrown but stored in error, and once
 * set, the first addAction overload ignores later calls. Only the trigger list is serialized, so
 * targetDeviceUrl must be supplied again when parsing.
 */
package com.drarefen.epos.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue

/**
 * error is null for a usable setup; otherwise it holds the failure recorded by the Builder that
 * made it.
 */
data class EnoceanRecomSetup(
    val targetDeviceUrl: String,
    val triggers: List<Trigger>,
    val error: Error? = null,
) {

    /**
     * KeyNotSetError and NotEnoceanDeviceError come from the single-device addAction, and
     * SetupOnDifferentTarget from combine.
     */
    enum class Error {
        KeyNotSetError,
        NotEnoceanDeviceError,
        SetupOnDifferentTarget
    }

    /**
     * sources is a set, so a source equal to another in all four fields is held once.
     */
    data class Trigger(
        @SerializedName("sources") val sources: Set<Source>,
        @SerializedName("targets") val targets: List<Target>
    ) {
        /**
         * Writes one trigger object, unlike the outer toJson, which writes the whole trigger
         * array.
         */
        fun toJSON(): String = Gson().toJson(this)

        data class Source(
            @SerializedName("profile") val profile: Long,
            @SerializedName("deviceURL") val deviceURL: String,
            @SerializedName("state") val state: String,
            @SerializedName("stateValue") val stateValue: String
        )

        /**
         * subSystem is zero-based: it is the number after '#' in the target device URL, minus one.
         */
        data class Target(
            @SerializedName("subSystem") val subSystem: Int,
            @SerializedName("actionCommand") val actionCommand: ActionCommand
        ) {
            data class ActionCommand(
                val name: String
            )
        }

        companion object {
            @JvmStatic
            fun fromJson(json: String): Trigger = Gson().fromJson(json, Trigger::class.java)
        }
    }

    /**
     * Writes only the triggers; targetDeviceUrl and error are left out, which matches what the
     * companion fromJson reads back.
     */
    fun toJson(): String {
        return Gson().toJson(this.triggers)
    }

    /**
     * Copies the triggers into a new mutable list, so the builder does not change this instance.
     * The builder's error starts as null, and a non-null newTargetDeviceUrl retargets the copy.
     */
    fun newBuilder(newTargetDeviceUrl: String? = null): Builder {
        return Builder(
            targetDeviceUrl = newTargetDeviceUrl ?: targetDeviceUrl,
            triggers = triggers.toMutableList()
        )
    }

    /**
     * If the target URLs differ, the result keeps this setup's triggers and carries error
     * SetupOnDifferentTarget.
     */
    fun combine(setup: EnoceanRecomSetup): EnoceanRecomSetup {
        return newBuilder().combine(setup.newBuilder()).build()
    }


    class Builder(
        private val targetDeviceUrl: String,
        private val triggers: MutableList<Trigger> = mutableListOf()
    ) {
        /**
         * Once set, the single-device addAction returns without changes, but combine, clearSetup
         * and the list overload still run.
         */
        private var error: Error? = null

        // Same as below, but uses a single device
        fun addAction(targetDevice: Device, sourceDevice: Device, state: String, stateValue: String, commandTriggered: Command): Builder {
            if (error != null) return this
            // Both devices must be EnOcean; otherwise NotEnoceanDeviceError is recorded and
            // nothing is added.
            if (targetDevice.isProtocol(Protocol.EN_OCEAN) && sourceDevice.isProtocol(Protocol.EN_OCEAN)) {
                // An empty remote commissioning key state on the target means the key is not set,
                // so no trigger is added.
                if ("enocean:RemoteCommissioningDeviceKeyState".stateValue(targetDevice).isEmpty()) {
                    error = Error.KeyNotSetError
                    return this
                } else {
                    // profile falls back to 1 when the attribute is not a number. state must
                    // contain ':' and keeps only the part after the first one, so
                    // "core:OnOffState" becomes "OnOffState".
                    val source: Trigger.Source = Trigger.Source(
                        profile = "enocean:Profile".attributeValue(sourceDevice).toLongOrNull() ?: 1,
                        deviceURL = sourceDevice.deviceUrl,
                        state = state.split(":")[1],
                        stateValue = stateValue
                    )
                    // The text after the first '#' must parse as an Int. A URL ending in "#3"
                    // gives 2, while a URL with no '#', or ending in "#0" (which gives -1), yields
                    // 0.
                    val target: Trigger.Target = Trigger.Target(
                        subSystem = targetDevice.deviceUrl.split("#").takeIf { it.size>=2 }?.get(1)?.toInt()?.minus(1)?.takeIf { it >= 0 } ?: 0,
                        actionCommand = Trigger.Target.ActionCommand(commandTriggered.commandName)
                    )
                    // Targets compare by subSystem and command name, so a second source for the
                    // same command joins the existing trigger instead of creating a new one.
                    val index = triggers.indexOfFirst { trigger -> trigger.targets.contains(target) }
                    if (index != -1) {
                        val trigger: Trigger = triggers[index]
                        val sources: MutableSet<Trigger.Source> = trigger.sources.toMutableSet()
                        sources.add(source)
                        // Trigger is immutable, so the list entry is replaced by a new trigger
                        // with the widened source set.
                        triggers[index] = Trigger(sources = sources, targets = trigger.targets)
                    } else {
                        triggers += Trigger(sources = mutableSetOf(source), targets = listOf(target))
                    }
                    return this
                }
            } else {
                error = Error.NotEnoceanDeviceError
                return this
            }
        }

        // Pairs a set of states from the given input devices to commandTriggered to be executed on targetDevice
        fun addAction(targetDevice: Device, sourceDevices: List<Triple<Device, String, String>>, commandTriggered: Command): Builder {
            // Each Triple is a device, a qualified state name and a state value. This overload
            // checks neither protocol, key state nor an earlier error, and always appends a new
            // trigger rather than merging into one with the same target.
            val sources: MutableSet<Trigger.Source> = sourceDevices.map { pair ->
                Trigger.Source(
                    profile = "enocean:Profile".attributeValue(pair.first).toLongOrNull() ?: 1,
                    deviceURL = pair.first.deviceUrl,
                    state = pair.second.split(":")[1],
                    stateValue = pair.third
                )
            }.toMutableSet()

            val target: Trigger.Target = Trigger.Target(
                subSystem = targetDevice.deviceUrl.split("#").takeIf { it.size>=2 }?.get(1)?.toInt()?.minus(1)?.takeIf { it >= 0 } ?: 0,
                actionCommand = Trigger.Target.ActionCommand(commandTriggered.commandName)
            )
            triggers += Trigger(sources, listOf(target))
            return this
        }

        /**
         * Triggers of builder are merged one at a time through addTrigger; builder itself is left
         * unchanged.
         */
        fun combine(builder: Builder): Builder {
            if (builder.targetDeviceUrl != targetDeviceUrl) {
                error = Error.SetupOnDifferentTarget
                return this
            } else {
                for (trigger in builder.triggers) {
                    addTrigger(trigger)
                }
            }
            return this
        }

        private fun addTrigger(trig: Trigger): Builder {
            // Only the first target is used to find a match, and a trigger with no targets is
            // dropped.
            val target: Trigger.Target = trig.targets.getOrNull(0) ?: return this
            val index: Int = triggers.indexOfFirst { trigger -> trigger.targets.contains(target) }
            if (index != -1) {
                val trigger: Trigger = triggers[index]
                val sources: MutableSet<Trigger.Source> = trigger.sources.toMutableSet()
                // The matched trigger keeps its own targets, so any further targets of trig are
                // not added.
                sources.addAll(trig.sources)
                triggers[index] = Trigger(sources = sources, targets = trigger.targets)
            } else triggers += trig
            return this
        }

        /**
         * Removes every source whose URL is listed. If trigger has sources A and B and A is
         * cleared, the trigger stays with B; a trigger left with no sources is deleted.
         */
        fun clearSetup(sourceDeviceUrls: Collection<String>): Builder {
            val iterator = triggers.iterator()
            while (iterator.hasNext()) {
                val trigger = iterator.next()
                val sources = trigger.sources.toMutableSet()
                if (sources.any { source -> sourceDeviceUrls.contains(source.deviceURL) }) {
                    sources.removeAll { source -> sourceDeviceUrls.contains(source.deviceURL) }
                    // Deletion goes through the iterator so the loop can continue; the replacement
                    // only sets an index and leaves the list size unchanged.
                    if (sources.size == 0) iterator.remove()
                    else triggers[triggers.indexOf(trigger)] = (trigger.copy(sources = sources))
                }
            }
            return this
        }

        fun build(): EnoceanRecomSetup {
            return EnoceanRecomSetup(targetDeviceUrl = targetDeviceUrl, triggers = triggers, error = error)
        }
    }

    companion object {
        // EnOcean profile identifiers of devices supporting remote commissioning
        private val profiles = mapOf(
            "enocean:EnOceanPMDMValveWithRemoteCommissioning" to 181556874379362L,
            "enocean:EnOceanMicroPeltValveWithRemoteCommissioningComponent" to 181556874379370L,
            "enocean:EnOceanMicroPeltValveV2WithRemoteCommissioningComponent" to 181556874379337L,
            "enocean:EnOceanOnOffHeatingSystemComponentWithReCom" to 230901753643119L,
            "enocean:EnOceanSwitchOnOffType8WithReCom" to 230901871083631L,
            "enocean:EnOceanSwitchOnOffTypeFWithRemoteCommissioning" to 230901988524102L,
            "enocean:EnOceanSwitchOnOffTypeFWithReCom" to 230901988524143L,
            "enocean:EnOceanSwitchOnOffType12WithReCom" to 230902038855791L,
            "enocean:EnOceanPilotWireComponentWithReCom" to 230901938192495L,
            "enocean:EnoceanRollerShutterWithRemoteCommissioning" to 230918916669510L,
            "enocean:EnOceanAvidsenRollerShutterComponentWithReCom" to 230918916735087L,
            "enocean:EnOceanVenetianBlindControllerWithRemoteCommissioning" to 230918950289408L,
        )

        /**
         * An empty json gives a setup with no triggers. Otherwise every backslash is stripped
         * before parsing, so escaped quotes such as \" become plain quotes before Gson reads the
         * array.
         */
        fun fromJson(json: String, targetDeviceUrl: String): EnoceanRecomSetup {
            if (json.isEmpty()) {
                return EnoceanRecomSetup(targetDeviceUrl = targetDeviceUrl, triggers = mutableListOf())
            }
            val type = object : TypeToken<List<Trigger>>() {}.type
            val triggers: List<Trigger> = Gson().fromJson(json.replace("\\", ""), type)
            return EnoceanRecomSetup(
                targetDeviceUrl = targetDeviceUrl,
                triggers = triggers
            )
        }

        /**
         * The target URL is empty, so combining this with a setup that has a non-empty URL records
         * SetupOnDifferentTarget.
         */
        fun createEmptyInstance(): EnoceanRecomSetup {
            return EnoceanRecomSetup(
                targetDeviceUrl = "",
                triggers = mutableListOf(),
            )
        }
    }
}
