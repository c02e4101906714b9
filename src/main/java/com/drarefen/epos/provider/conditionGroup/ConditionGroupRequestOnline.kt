/*
 * Sends the condition group requests in online mode. Every oid placed in a path goes through
 * encodeUtf8 first, and bodies come from the group's toJSON.
 */
package com.drarefen.epos.provider.conditionGroup

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.models.ConditionGroup
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of IConditionGroupRequest: each call builds a REST request under conditionGroups
 * and returns the id given by send(). The server tells of a creation, change or deletion by its
 * condition group event; an evaluation is answered with its evaluation status.
 */
internal object ConditionGroupRequestOnline : IConditionGroupRequest {
    override fun getConditionGroups(): Int =
        EPRequestBuilder.create().setUrl("conditionGroups").send()

    /**
     * The new group's oid is not in the path; the body alone describes it.
     */
    override fun createConditionGroup(conditionGroup: ConditionGroup): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("conditionGroups")
            .setPostData(conditionGroup.toJSON())
            .send()

    /**
     * The oid comes from the group being sent, so the path and the body name the same group.
     */
    override fun updateConditionGroup(conditionGroup: ConditionGroup): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("conditionGroups", conditionGroup.oid.encodeUtf8())
            .setPostData(conditionGroup.toJSON())
            .send()

    /**
     * Deletion carries only the encoded oid in the path, with no body or content type.
     */
    override fun deleteConditionGroup(conditionGroupOID: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("conditionGroups", conditionGroupOID.encodeUtf8())
            .send()

    /**
     * Sets no method, so the builder's default is used; "evaluate" is appended after the oid.
     */
    override fun evaluateConditionGroup(conditionGroupOID: String): Int =
        EPRequestBuilder.create().setUrl("conditionGroups", conditionGroupOID.encodeUtf8(), "evaluate").send()
}
