/*
 * Pairs the base and agent parts of one inspection; both default to null, so either can be set
 * alone.
 */
package com.pelralia.aucmanew.client.inspection.detail.repository

data class InspectionMsgViewBean(
    val baseBean: InspectionBaseMsgViewBean? = null,
    val agentBean: InspectionAgentMsgViewBean? = null
)
