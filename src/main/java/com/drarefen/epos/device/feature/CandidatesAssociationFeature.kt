package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Candidate
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

/**
 * Represents the OGP feature "candidatesAssociation".
 */
interface CandidatesAssociationFeature : OGPFeature {

    /**
     * Gets the current state of the candidates.
     *
     * @return the current state of the candidates.
     */
    val candidatesState: List<Candidate>
        get() = toSafeJSONArray(stateValue("core:CandidatesState", this as Device)).run {
            (0 until length()).map { Candidate.fromJson(optJSONObject(it) ?: JSONObject()) }
        }

    /**
     * Applies the dedicated "associateCandidate" command.
     *
     * @param candidate the 'candidate'.
     * @param actionLabel the action label.
     *
     * @return the action identifier.
     */
    fun applyAssociateCandidate(candidate: String, actionLabel: String?): String {
        // The candidate identifier is sent as a single string parameter without checking it
        // against candidatesState.
        val command = getCommandAssociateCandidate(candidate)
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * Applies the dedicated "getCandidates" command.
     *
     * @param actionLabel the action label.
     *
     * @return the action identifier.
     */
    fun applyGetCandidates(actionLabel: String?): String {
        // getCandidates takes no parameters; results are expected to surface later through the
        // candidates state.
        val command = getCommandGetCandidates()
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * FEATURE_NAME is the OGP feature identifier for candidate association.
     */
    companion object {
        const val FEATURE_NAME = "candidatesAssociation"

        /**
         * Returns the command to get the current candidates.
         *
         * @return the [Command] object.
         */
        fun getCommandGetCandidates() = Command("getCandidates")

        /**
         * Returns the command to associate a candidate using a candidate identifier.
         *
         * @param candidate the candidate.
         * @return the [Command] object.
         */
        fun getCommandAssociateCandidate(candidate: String): Command = Command("associateCandidate").apply {
            // The parameter is appended after construction, which gives the same single-parameter
            // command as passing it to the constructor.
            addParameter(CommandParameter(candidate, CommandParameter.Type.STRING))
        }
    }
}
