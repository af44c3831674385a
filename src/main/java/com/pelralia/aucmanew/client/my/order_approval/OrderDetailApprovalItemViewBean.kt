/*
 * Holds one approval entry, all nullable: status, opinion, time, approver name and level.
 */
package com.pelralia.aucmanew.client.my.order_approval

class OrderDetailApprovalItemViewBean(
    var status: String?,
    var approvalOpinion: String?,
    var createTime: String?,
    var realName: String?,
    var level: Int?
)
