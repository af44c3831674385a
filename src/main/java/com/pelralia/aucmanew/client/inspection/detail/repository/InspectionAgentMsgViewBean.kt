/*
 * Holds the agent, store point and contact details of an inspection as nullable strings, so any of
 * them may be missing.
 */
package com.pelralia.aucmanew.client.inspection.detail.repository

data class InspectionAgentMsgViewBean(
    val agentName: String?,//     代理商名称
    val storeName: String?,//       点位名称
    val storeAddr: String?,//       点位地址
    val contectName: String?,//     联系人名称
    val contectTel: String?,//      联系人电话
    val firstChannel: String?,//    一级渠道
    val secondChannel: String?//    二级渠道
)
