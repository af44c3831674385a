/*
 * Loads paged customer order audit records for one tab. pageCall picks the pending ("audit") or
 * finished ("audited") list by type. success and totalNumber read the response envelope, and
 * result turns each item into display-ready OrderData strings.
 */
package com.pelralia.aucmanew.client.my.order

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderCustomerPage
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.util.toJson
import com.pelralia.aucmanew.util.toTimeStr

import retrofit2.Call

class OrderClientRepository(
    val type: OrderData.Type, private val orderType: OrderActivity.OrderType
) : BasePageRepository<BaseBean<OrderCustomerPage>, OrderData>(5) {

    /**
     * A missing success flag counts as a failure.
     */
    override fun success(response: BaseBean<OrderCustomerPage>) = response.success ?: false

    /**
     * Null data or a null total gives 0. The total is also posted to msg as a "*-" prefixed JSON
     * Message for this type; a total of 12 sends Message(type, "12").
     */
    override fun totalNumber(response: BaseBean<OrderCustomerPage>): Int =
        (response.data?.total ?: 0).apply {
            msg.postValue("*-${OrderData.Message(type, toString()).toJson()}")
        }

    /**
     * Null data or a null list yields an empty list. Approval and cancel times are parsed as Long
     * first, so a missing or non-numeric value becomes null. A null total shows just "台". Any
     * auditStatus other than "agree", including null, shows 已驳回.
     */
    override fun result(response: BaseBean<OrderCustomerPage>): List<OrderData> = mutableListOf<OrderData>().apply {
        response.data?.list?.forEach {
            add(
                OrderData(
                    it.id,
                    "订单编号：${it.orderNum}",
                    it.createTime.toTimeStr(),
                    it.approvalTime?.toLongOrNull()?.toTimeStr(),
                    it.cancelTime?.toLongOrNull()?.toTimeStr(),
                    "${it.total ?: ""}台",
                    "¥${it.totalAmountStr}",
                    it.dealerName ?: "",
                    if (it.auditStatus == "agree") "已同意" else "已驳回",
                    brand = null,
                    productLife = null,
                    approvalOpinion = it.approvalOpinion.toString()
                )
            )
        }

    }

    @Suppress("UNREACHABLE_CODE")
    override fun pageCall(
        pageNumber: Int,
        pageSize: Int
    ): Call<BaseBean<OrderCustomerPage>> = when (type) {

        // Only WAIT queries "audit"; every other type falls to "audited".
        OrderData.Type.WAIT -> retrofitService.OrderCustomerPage(
            "audit", pageSize, pageNumber
        )
        else -> retrofitService.OrderCustomerPage(
            "audited", pageSize, pageNumber
        )
    }
}
