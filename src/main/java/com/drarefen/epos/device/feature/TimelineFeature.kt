package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * Timeline playback feature. Position falls back to 0 when the state is absent or not numeric,
 * whereas duration returns null in that case, so callers can tell an unknown duration from a zero
 * one.
 */
interface TimelineFeature: OGPFeature {

    /**
     * Defines the current time position (in seconds)
     *
     * @see TimelineFeature.applySetTimelinePosition
     * @see TimelineFeature.applyFastForward
     * @see TimelineFeature.applyFastBackward
     */
    val timelinePosition: Int
        get() = "core:TimelinePositionState".stateValue(this as Device).toSafeInt(0)

    /**
     * @return The duration in seconds
     */
    val timelineDuration: Int?
        get() = "core:TimelineDurationState".stateValue(this as Device).toIntOrNull()

    /**
     * Set the timeline to a given position (in seconds)
     * @return The identifier of the action taken ex: iTSK2323-2323-1233-fff
     */
    fun applySetTimelinePosition(timelinePosition: Int, actionLabel: String?) =
        (this as Device).applyWithCommand(
            command = getCommandForSetTimelinePosition(timelinePosition = timelinePosition),
            actionLabel = actionLabel
        )

    /**
     * Move the timeline forward of a given number of seconds
     * @param offset The number of seconds to move forward
     * @return The identifier of the action taken ex: iTSK2323-2323-1233-fff
     */
    fun applyFastForward(offset: Int, actionLabel: String?) =
        (this as Device).applyWithCommand(
            command = getCommandForFastForward(offset),
            actionLabel = actionLabel
        )

    /**
     * Move the timeline backward of a given number of seconds
     * @param offset The number of seconds to move backward
     * @return The identifier of the action taken ex: iTSK2323-2323-1233-fff
     */
    fun applyFastBackward(offset: Int, actionLabel: String?) =
        (this as Device).applyWithCommand(
            command = getCommandForFastBackward(offset),
            actionLabel = actionLabel
        )

    /**
     * Unlike the other features, these commands pass the Int value directly to CommandParameter
     * instead of a string. Offsets are sent as given, with no sign or range check, and no
     * predicted state is derived from them.
     */
    companion object {
        const val FEATURE_NAME = "timelineControl"

        /**
         * @param timelinePosition The timeline position to set
         * @see TimelineFeature.applySetTimelinePosition
         *
         * Returns the command for set timeline position
         */
        fun getCommandForSetTimelinePosition(timelinePosition: Int): Command = Command(
            "setTimelinePosition",
            CommandParameter(timelinePosition, CommandParameter.Type.INTEGER)
        )

        /**
         * @param offset The number of seconds to move forward
         * @see TimelineFeature.applyFastForward
         *
         *  Returns the command for fast forward
         */
        fun getCommandForFastForward(offset: Int): Command = Command(
            "fastForward",
            CommandParameter(offset, CommandParameter.Type.INTEGER)
        )

        /**
         * @param offset The number of seconds to move backward
         * @see TimelineFeature.applyFastBackward
         *
         *  Returns the command for fast backward
         */
        fun getCommandForFastBackward(offset: Int): Command = Command(
            "fastBackward",
            CommandParameter(offset, CommandParameter.Type.INTEGER)
        )
    }
}
