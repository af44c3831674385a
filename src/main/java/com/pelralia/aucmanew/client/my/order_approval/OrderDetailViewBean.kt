/*
 * Holds the order detail screen's data as flat nullable properties, filled positionally by
 * OrderDetailRep.toData. brandTotals, brandDtos and remitInfos keep the API's nested OrderDetail
 * types, while the other lists hold view beans.
 */
package com.pelralia.aucmanew.client.my.order_approval

import com.pelralia.aucmanew.api.OrderDetail

/**
 * Arguments are positional, so adding or reordering a parameter means changing the call in
 * OrderDetailRep to match.
 */
class OrderDetailViewBean(
    var brandTotals: List<OrderDetail.OrderDetailModelTotal.OrderDetailModelTotalBrandTotals>?,
    var id: String?,
    var orderStatus: String?,
    var orderStatusName: String?,
    var orderNum: String?,
    var orderTime: String?,
    var state: String?,
    var approvalTime: String?,
    var cannelTime: String?,
    var modelList: List<OrderDetailModelViewBean>?,
    var modelSingleTotalList: List<OrderDetailModelSingleTotalViewBean>?,
    var modelTotalPriceStr: String?,
    var receiver: String?,
    var receiveAddress: String?,
    var receiverPhone: String?,
    var approvalProgresss: List<OrderDetailApprovalItemViewBean>?,
    var dealerName: String?,
    var departmentName: String?,
    var   dealerContactPerson: String?,
    var dealerPhone:String?,
    var brandDtos:List<OrderDetail.OrderDetailBrandDtos>?,
    var remitInfos: List<OrderDetail.OrderDetailRemitInfos>?,
    var remitPerson:String?,
    var remitPhone:String?
) {
}
