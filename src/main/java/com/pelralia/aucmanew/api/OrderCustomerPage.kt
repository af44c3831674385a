/*
 * Carries one page of customer orders with a total count, and nests the record type used for each
 * entry.
 */
package com.pelralia.aucmanew.api

/**
 * Both list and total are nullable, so callers must handle a page with neither set.
 */
class OrderCustomerPage(
    var list: List<OrderCustomerPageList>?,
    var total: Int?
) {
    /**
     * orderTime is the only non-nullable field, and totalAmount is a Long kept beside the
     * ready-made totalAmountStr.
     */
    class OrderCustomerPageList(
        var approvalOpinion: String?,    //审批意见
        var approvalTime: String?,    //审核时间
        var approverName: String?,  //审核人姓名
        var auditStatus: String?,  //审核状态编码
        var cancelTime: String?,
        var createTime: Long?,
        var dealerId: String?,
        var dealerName: String?,
        var auditStatusName: String?,
        var deliverStatusName: String?,
        var deliverNumber: Int?,    //发货数
        var deliverStatus: String?,  //发货状态编码
        var departmentName: String?,
        var id: String?,
        var models: List<String>?,
        var orderNum: String?,
        var orderStatus: String?,  //订单状态编码
        var orderTime: Long,
        var receiveStatus: String?, //收款状态编码
        var receiveTime: String?,
        var signNumber: Int?, //签收数
        var signStatus: String?,//签收状态编码
        var total: Int?,
        var totalAmount: Long?,   //总金额
        var totalAmountStr: String?
    )
}
