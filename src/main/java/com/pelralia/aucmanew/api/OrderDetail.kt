/*
 * Models an order's full detail as a tree of plain holder classes with no logic and no shared
 * state. The top-level order carries nullable lists of product lines, brands, approval records and
 * remittance entries, plus one totals object and one invoice object. Every property is a nullable
 * var, so any field can be missing or reassigned later, and readers must handle null at each level
 * of the tree. Only the remittance entry implements Parcelable, so it alone can be written into a
 * Parcel directly.
 */
package com.pelralia.aucmanew.api

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Status values such as orderStatus are held as raw strings, and nothing here checks them against
 * the codes listed beside the field. Timestamps come in two forms: approvalTime and cancelTime are
 * Long numbers, while orderTime is a String, so callers must treat them differently.
 */
class OrderDetail (
    var id: String?,                                    //  订单id
    var orderNum: String?,                              //  订单编号
    var orderTime: String?,                             //  下单时间
    var receiver: String?,                              //  收货人姓名
    var orderStatusName: String?,                       //  订单状态名称
    var orderStatus: String?,                           //  订单状态（待审核：toBeAudited，待发货：toBeDelivered，已关闭（拒绝）：close，待收货：toBeReceived，已完成（查看）：complete）
    var receiveAddress: String?,                        //  收货地址
    var receiverPhone: String?,                         //  收货人电话
    var modelDtos: List<OrderDetailModelDtos>?,         //  产品
    var modelTotal: OrderDetailModelTotal?,             //  总数据
    var approvalDtos: List<OrderDetailApprovalDtos>?,   //  审核记录
    var dealerId: String?,                              //  经销商id
    var dealerName: String?,                            //  采购商
    var departmentName: String?,
    var dealerContacts: String?,
    var dealerPhone: String?,
    var brandDtos: List<OrderDetailBrandDtos>?,         //  品牌
    var invoiceInfo: OrderDetailInvoiceInfo?,
    var remitPerson: String?,                           //  打款人姓名
    var remitPhone: String?,                            //  打款人电话
    var approvalTime: Long?,                            //  提交审核时间
    var cancelTime: Long?,                              //  取消订单时间
    var remitInfos: List<OrderDetailRemitInfos>?
) {
//  订单详情 产品
    class OrderDetailModelDtos (
        var assetId: String?,          //  产品id
        var assetName: String?,        //  产品名称
        var model: String?,            //  产品类型
        var brandId: String?,          //  品牌id
        var brandName: String?,        //  品牌名称
        var number: Int?,              //  数量
        var unitPrice: Long?,          //  单价
        var unitPriceStr: String?,     //  单价
        var receiveStatusName: String?,//  状态名称（全部发货：deliver，部分收货：deliverPartially）
        var totalAmount: Long?,        //  总价
        var totalAmountStr: String?,     //  总价
        var receiveStatus: String?,    //  收货状态（已收货1，未收货0）
        var receiveTime: String?,         // 收货时间
        var deliverStatus: String?,
        var deliverStatusName: String?,
        var signStatus: String?,
        var signStatusName: String?,
        var deliverNumber: Int?,
        var signNumber: Int?
    )
//  总数据
    class OrderDetailModelTotal (
        var number: Int?,                               // 品牌总数
        var totalAmount: Long?,                         // 总金额
        var totalAmountStr: String?,                   // 总金额
        var brandTotals: List<OrderDetailModelTotalBrandTotals>?    // 各品牌的总数量和总金额
    ) {
        /**
         * Holds one per-brand subtotal inside the totals object. Like the product line, it keeps
         * the amount both as a Long and as a ready-made String. Nothing here keeps the two in step
         * or checks that the per-brand figures add up to the outer totals.
         */
        class OrderDetailModelTotalBrandTotals (
            var brandId: String?,
            var brandName: String?,
            var number: Int?,
            var totalAmount: Long?,
            var totalAmountStr: String?
        )
    }
//  审核人
    class OrderDetailApprovalDtos (
        var id: String?,
        var orderId: String?,
        var status: String?,
        var approvalOpinion: String?,
        var createTime: Long?,
        var userId: String?,
        var realName: String?,
        var level: Int?,
        var customerId: String?
    )

    /**
     * Holds one brand entry with its supplier's bank details. Its status is an Int, while the
     * order and approval status fields are Strings, so the two kinds of status cannot be compared
     * directly.
     */
    class OrderDetailBrandDtos (
        var id: String?,                // id
        var supplierId: String?,        // 供货商id
        var supplierName: String?,      // 供货商name
        var bankName: String?,             // 银行名称
        var bankAccount: String?,           // 银行账号
        var status: Int?,               // 状态
        var customerId: String?,       // 客户id
        var createTime: Long?,         // 创建时间
        var updateTime: Long?,         // 修改时间
        var createBy: String?,         // 创建人
        var updateBy: String?          // 修改人
    )


    /**
     * The order holds this as a single nullable object. Its own receiver, receiveAddress and
     * receiverPhone are separate from the order's receiver fields, so invoice recipient data is
     * stored apart from the delivery recipient.
     */
    class OrderDetailInvoiceInfo(
        var id: String?,
        var name: String?,      //   公司名称
        var address: String?,   //  地址
        var phone: String?,         //  电话
        var type: String?,          //    发票类型
        var taxNumber: String?,     //   税号
        var bank: String?,          //   开户行
        var account: String?,       //   银行账号
        var receiver: String?,      //   收票人
        var receiveAddress: String?,
        var receiverPhone: String?,
        var dealerId: String?
    )

    @Parcelize
    class OrderDetailRemitInfos (
        var imageUploadTime: Long?,
        var images: String?,
        var brandId: String?,
        var brandName: String?
    ):Parcelable

}
