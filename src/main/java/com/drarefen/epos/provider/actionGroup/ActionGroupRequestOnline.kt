/*
 * Read calls set only the path. Create and update send the group's toJSON with a JSON content
 * type, and delete sends only the oid, with no body.
 */
package com.drarefen.epos.provider.actionGroup

import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online variant of IActionGroupRequest: each call builds a REST request under actionGroups and
 * returns the id given by send().
 */
internal object ActionGroupRequestOnline : IActionGroupRequest {
    override fun getActionGroup(oid: String): Int =
        EPRequestBuilder.create().setUrl("actionGroups", oid).send()

    override fun getActionGroups(): Int =
        EPRequestBuilder.create().setUrl("actionGroups").send()

    override fun createActionGroup(actionGroup: ActionGroup): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("actionGroups")
            .setPostData(actionGroup.toJSON())
            .send()

    /**
     * Only the oid in the path names what to delete; no body or content type is set.
     */
    override fun deleteActionGroup(oid: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("actionGroups", oid)
            .send()

    /**
     * The oid in the path comes from the group itself, and a null actionGroupOID becomes an empty
     * segment.
     */
    override fun updateActionGroup(actionGroup: ActionGroup): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("actionGroups", actionGroup.actionGroupOID ?: "")
            .setPostData(actionGroup.toJSON())
            .send()
}
