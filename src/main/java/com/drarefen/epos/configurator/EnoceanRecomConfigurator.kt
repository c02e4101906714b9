package com.drarefen.epos.configurator

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.EnoceanRecomSetup
import com.drarefen.epos.models.Protocol

/**
 * Configurator used to configure Recom features through [EnoceanRecomSetup]
 */
class EnoceanRecomConfigurator private constructor() : Configurator() {

    /**
     * Error values are passed to RecomListener.onFailed, so message holds the text shown to
     * callers.
     */
    sealed class Error(val message: String) {
        class ExecutionError(message: String): Error(message)
        object NotEnoceanDevice: Error("This is not a Enocean device")
        object KeyNotSet: Error("Key is not set")
        object SetupOnDifferentTargets: Error("Setup should be on the same target")
    }

    interface RecomListener {
        /**
         * Callback called on success
         */
        fun onSuccess()

        /**
         * Callback called on failed
         */
        fun onFailed(error: Error)
    }

    companion object {


        /**
         * Set new linked device of Recom device. Clearing all of existing linked devices.
         *
         * @param setup Recom setup which contains triggers
         * @param label Label of operation
         * @param [listener] [RecomListener] listener, see [RecomListener.onSuccess] and [RecomListener.onFailed]
         *
         */
        fun setLinkedDevices(
            setup: EnoceanRecomSetup,
            label: String?,
            listener: RecomListener? = null
        ) = setLinkedDevices(listOf(setup), label, listener)

        /**
         * Set new linked device of Recom device. Clearing all of existing linked devices.
         *
         * @param setups List of [EnoceanRecomSetup] which should be on same Recom
         * @param label Label of operation
         * @param [listener] Listener [RecomListener]
         *
         */
        fun setLinkedDevices(
            setups: List<EnoceanRecomSetup>,
            label: String?,
            listener: RecomListener? = null
        ) {
            // The first setup carrying an error stops the whole batch before anything is sent, so
            // no partial update occurs.
            setups.firstNotNullOfOrNull { it.error }?.let {
                listener?.onFailed(it.map())
                return
            }
            val actions = setups.map { setup ->
                val action = Action(setup.targetDeviceUrl)
                // With no triggers, the setup sends unlinkAllDevices instead of an empty
                // setLinkedDevices payload.
                if (setup.triggers.isEmpty()) {
                    action.addCommand(Command("unlinkAllDevices"))
                } else {
                    action.addCommand(
                        Command("setLinkedDevices").apply {
                            addParameter(CommandParameter(setup.toJson(), CommandParameter.Type.BLOB))
                        }
                    )
                }
                action
            }
            // All setups are sent as one execution, so one listener covers the success or failure
            // of the whole batch.
            val execution = ExecutionManager.getInstance().apply(actions, label, false, false)
            listener?.also {
                subscribe(it, execution)
            }
        }

        /**
         * Add new linked device to Recom device, combined with the linked devices it already has.
         *
         * @param setup Recom setup which contains triggers
         * @param label Label of operation
         * @param [listener] [RecomListener] listener, see [RecomListener.onSuccess] and [RecomListener.onFailed]
         *
         */
        fun addLinkedDevices(
            setup: EnoceanRecomSetup,
            label: String?,
            listener: RecomListener? = null
        ) = addLinkedDevices(listOf(setup), label, listener)

        /**
         * Add new linked device to Recom device, combined with the linked devices it already has.
         *
         * @param setups List of [EnoceanRecomSetup] which should be on same Recom
         * @param label Label of operation
         * @param [listener] Listener [RecomListener]
         *
         */
        fun addLinkedDevices(
            setups: List<EnoceanRecomSetup>,
            label: String?,
            listener: RecomListener? = null
        ) {
            setups.firstNotNullOfOrNull { it.error }?.let {
                listener?.onFailed(it.map())
                return
            }
            val actions = setups.map { setup ->
                val device: Device? = DeviceManager.getInstance().getDeviceByUrl(setup.targetDeviceUrl)
                val s = if (device == null) {
                    setup
                } else {
                    // If combining returns null, only the new setup is sent, and that overwrites
                    // the existing links.
                    EnoceanRecomSetup.fromJson("core:RemoteCommissioningDevicesState".stateValue(device), device.deviceUrl).combine(setup) ?: setup
                }
                Action(setup.targetDeviceUrl).also {
                    it.addCommand(
                        Command("setLinkedDevices").apply {
                            addParameter(CommandParameter(s.toJson(), CommandParameter.Type.BLOB))
                        }
                    )
                }
            }
            val execution = ExecutionManager.getInstance().apply(actions, label, false, false)
            listener?.also {
                subscribe(it, execution)
            }
        }

        /**
         * To link Recom to Gateway
         * @param deviceUrl DeviceUrl of [RecomDevice]
         * @param label Label of operation
         * @param [listener] [RecomListener] listener, see [RecomListener.onSuccess] and [RecomListener.onFailed]
         */
        fun linkGateway(
            deviceUrl: String,
            label: String?,
            listener: RecomListener? = null
        ){
            // Checks only the protocol of the URL, not whether the device exists.
            if (!Protocol.isProtocol(deviceUrl, Protocol.EN_OCEAN)) {
                listener?.onFailed(Error.NotEnoceanDevice)
                return
            }
            val action = Action(deviceUrl)
            action.addCommand(Command("linkGateway"))
            val execution = ExecutionManager.getInstance().apply(action, label, false, false)
            listener?.also {
                subscribe(it, execution)
            }
        }

        /**
         * To unlink Recom to Gateway
         * @param deviceUrl DeviceUrl of [RecomDevice]
         * @param label Label of operation
         * @param [listener] [RecomListener] listener, see [RecomListener.onSuccess] and [RecomListener.onFailed]
         */
        fun unlinkGateway(
            deviceUrl: String,
            label: String?,
            listener: RecomListener? = null
        ){
            if (!Protocol.isProtocol(deviceUrl, Protocol.EN_OCEAN)) {
                listener?.onFailed(Error.NotEnoceanDevice)
                return
            }
            val action = Action(deviceUrl)
            action.addCommand(Command("unlinkGateway"))
            val execution = ExecutionManager.getInstance().apply(action, label, false, false)
            listener?.also {
                subscribe(it, execution)
            }
        }

        /**
         * To modify key from device in presence of Recom.
         *
         * @param deviceUrl DeviceUrl of [RecomDevice]
         * @param key Key or address of [Device] which should be set.
         * @param label Label of operation
         * @param [listener] [RecomListener] listener, see [RecomListener.onSuccess] and [RecomListener.onFailed]
         */
        fun setKey(
            deviceUrl: String,
            key: Long,
            label: String?,
            listener: RecomListener? = null
        ) {
            // setKey has no protocol check, unlike linkGateway. The key is sent in decimal text,
            // for example 255 becomes "255".
            val cmd = Command("setKey", CommandParameter(key.toString(), CommandParameter.Type.INTEGER))
            val action = Action(deviceUrl)
            action.addCommand(cmd)
            val execution = ExecutionManager.getInstance().apply(action, label, false, false)
            listener?.also {
                subscribe(it, execution)
            }
        }

        /** The setup's error as the configurator's error handed to the listener. */
        private fun EnoceanRecomSetup.Error.map(): Error = when (this) {
            EnoceanRecomSetup.Error.KeyNotSetError -> Error.KeyNotSet
            EnoceanRecomSetup.Error.NotEnoceanDeviceError -> Error.NotEnoceanDevice
            EnoceanRecomSetup.Error.SetupOnDifferentTarget -> Error.SetupOnDifferentTargets
        }

    }

}
