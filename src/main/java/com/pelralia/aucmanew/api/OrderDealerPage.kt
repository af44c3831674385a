/*
 * Holds one page of dealer orders as two nested mutable classes: the outer class carries a count
 * and a list of rows, and each row carries one order's fields.
 */
package com.pelralia.aucmanew.api

/**
 * Nothing here ties total to the size of list, and either may be null independently of the other.
 */
class OrderDealerPage (
        var total: Int?,
        var list: List<OrderDealerPageList>?
){
        /**
         * Every field is nullable except models, which is declared as a non-null list; most
         * statuses appear as a code paired with a name.
         */
        class OrderDealerPageList(
                var id: String?,
                var orderNum: String?,
                var orderTime: Long?,
                var orderStatus: String?,
                var orderStatusName: String?,
                var total: Int?,
                var totalAmount: Long?,
                var totalAmountStr: String?,
                var createTime: String?,
                var dealerId: String?,
                var dealerName: String?,
                var departmentName: String?,
                var approverName: String?,
                var receiveStatus: String?,
                var receiveTime: String?,
                var cancelTime: String?,
                var approvalOpinion: String?,
                var approvalTime: String?,
                var deliverStatus: String?,
                var signStatus: String?,
                var signStatusName: String?,
                var receiveStatusName: String?,
                var deliverStatusName: String?,
                var deliverNumber: Int?,
                var signNumber: Int?,
                var auditStatus: String?,
                var auditStatusName: String?,
                var models: List<String>
        )
}
