/*
 * Holds two nullable counts for customer orders, one pending audit and one already audited.
 */
package com.pelralia.aucmanew.api

class OrderCustomerAuditStatusCount (
    var auditCount: Int?,    //待审核数量
    var auditedCount: Int?    //已审核数量
)
