/*
 * Fetches one order's detail for id and flattens it into an OrderDetailViewBean for the approval
 * screen. dataCall supplies the OrderDetail request. toData turns the response into view beans:
 * model rows, per-brand totals and approval progress items, plus order, invoice, dealer and
 * remittance fields copied across. A failed or empty response posts its msg and yields null.
 */
package com.pelralia.aucmanew.client.my.order_approval

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderDetail
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import com.pelralia.aucmanew.util.toTimeStr

import retrofit2.Call

class OrderDetailRep(var id: String?) :
    BaseRepository<BaseBean<OrderDetail>, OrderDetailViewBean>() {
    override fun toData(data: BaseBean<OrderDetail>): OrderDetailViewBean? {
        // Both checks are needed: success must be exactly true, so null fails, and a payload must
        // exist; otherwise the server message is posted and null is returned.
        return if (data.success != true || data.data == null) {
            msg.postValue(data.msg)
            null
        } else {
            //model
            val model = ArrayList<OrderDetailModelViewBean>()
            // These lists start empty and stay empty when the matching DTO list is absent, so the
            // bean never receives null for them.
            val modelSingleTotals = ArrayList<OrderDetailModelSingleTotalViewBean>()
            val approvalProgresss = ArrayList<OrderDetailApprovalItemViewBean>()
            var bean: OrderDetailViewBean? = null
            data.data?.let { it ->
                it.modelDtos?.let {
                    for (dto in it) {
                        // The displayed status shows the first unfinished stage: when
                        // receiveStatus is not "no" but deliverStatus is "no", it shows
                        // deliverStatusName; only when neither is "no" does signStatusName appear.
                        // A missing totalAmount becomes 0.
                        model.add(
                            OrderDetailModelViewBean(
                                dto.assetId,
                                dto.assetName,
                                dto.model,
                                dto.brandName,
                                dto.number,
                                dto.unitPriceStr,
                                dto.totalAmountStr,
                                dto.receiveStatus,
                                dto.receiveStatusName,
                                dto.signStatus,
                                dto.signStatusName,
                                dto.deliverStatus,
                                dto.deliverStatusName,
                                if (dto.receiveStatus == "no") dto.receiveStatusName else if (dto.deliverStatus == "no") dto.deliverStatusName else dto.signStatusName,
                                dto.totalAmount?:0L
                            )
                        )
                    }
                }
                //brandTotals
                it.modelTotal?.let { total ->
                    for (brand in total.brandTotals!!) {
                        modelSingleTotals.add(
                            OrderDetailModelSingleTotalViewBean(
                                brand.brandName,brand.number,brand.totalAmountStr
                            )
                        )
                    }
                }
                //approvalDtos
                it.approvalDtos?.let {
                    for (dto in it) {
                        // Each approval step gets a readable label from getStatusStr; createTime
                        // is formatted only when present, so a missing time stays null.
                        approvalProgresss.add(
                            OrderDetailApprovalItemViewBean(
                                getStatusStr(dto.status),
                                dto.approvalOpinion,
                                dto.createTime?.let { time -> time.toTimeStr() },
                                dto.realName,
                                dto.level
                            )
                        )
                    }
                }
                //状态页
                bean = OrderDetailViewBean(
                    it.modelTotal?.brandTotals,
                    data.data?.id,
                    data.data?.orderStatus,
                    data.data?.orderStatusName,
                    data.data?.orderNum,
                    data.data?.orderTime,
                    data.data?.orderStatus,
                    (data.data?.approvalTime?:0L).toTimeStr(),
                    (data.data?.cancelTime?:0L).toTimeStr(),
                    model,
                    modelSingleTotals,
                    it.modelTotal?.totalAmountStr,
                    data.data?.invoiceInfo?.receiver,
                    data.data?.invoiceInfo?.receiveAddress,
                    data.data?.invoiceInfo?.receiverPhone,
                    approvalProgresss,
                    data.data?.dealerName,
                    data.data?.departmentName,
                    data.data?.dealerContacts,
                    data.data?.dealerPhone,
                    data.data?.brandDtos,
                    data.data?.remitInfos,
                    data.data?.remitPerson,
                    data.data?.remitPhone
                )
            }
            // The bean is built inside the let above, which passes orderStatus into both
            // orderStatus and state, and formats a missing approvalTime or cancelTime from 0L
            // instead of leaving it null.
            bean
        }
    }

    /**
     * Builds the request for this order's id; a null id is passed through as is.
     */
    override fun dataCall(): Call<BaseBean<OrderDetail>> {
        return retrofitService.OrderDetail(id)
    }

    /**
     * Maps the approval codes submit, approval, agree and reject to display labels; null or any
     * other code yields an empty string.
     */
    private fun getStatusStr(status: String?): String {
        when (status) {
            "submit" -> return "发起申请"
            "approval" -> return "待审核"
            "agree" -> return "同意"
            "reject" -> return "驳回"
        }
        return ""
    }
}
