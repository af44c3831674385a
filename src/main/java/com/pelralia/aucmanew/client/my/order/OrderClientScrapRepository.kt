/*
 * Loads paged device scrap applications for one tab and maps them into the same OrderData rows
 * used for orders. pageCall chooses status 1 for WAIT and status 4 otherwise. The total is
 * reported to msg, and each item fills the brand and product-life fields that order rows leave
 * null.
 */
package com.pelralia.aucmanew.client.my.order

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScrapPage
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.util.toJson
import com.pelralia.aucmanew.util.toTimeStr

import retrofit2.Call

class OrderClientScrapRepository(
    val type: OrderData.Type, private val orderType: OrderActivity.OrderType
) : BasePageRepository<BaseBean<DeviceScrapPage>, OrderData>(5) {

    /**
     * A null success flag is treated as failure.
     */
    override fun success(response: BaseBean<DeviceScrapPage>) = response.success ?: false

    /**
     * Null data or a null total gives 0. The count is then posted to msg as "*-" followed by JSON
     * of Message(type, count); for example, a total of 3 posts Message(type, "3").
     */
    override fun totalNumber(response: BaseBean<DeviceScrapPage>): Int =
        (response.data?.total ?: 0).apply {
            msg.postValue("*-${OrderData.Message(type, toString()).toJson()}")
        }

    /**
     * A null data or list yields an empty result. The cancel, approval and amount fields stay
     * empty strings, number carries the scrap reason, and a null status becomes statusType 0.
     */
    override fun result(response: BaseBean<DeviceScrapPage>): List<OrderData> = mutableListOf<OrderData>().apply {
        response.data?.list?.forEach {
            add(
                OrderData(
                    id = it.id,
                    name = "资产编号：${it.assetNumber}",
                    applyTime = it.submitTime.toTimeStr(),
                    cancelTime = "",
                    approvalTime = "",
                    number = it.scrapReason,
                    amount = "",
                    dealer = it.dealerName.toString(),
                    status = it.statusName.toString(),
                    statusType = it.status ?: 0,
                    brand = it.brandName,
                    productLife = it.usedTimeString,
                    approvalOpinion = it.rejectReason.toString()
                )
            )
        }

    }

    @Suppress("UNREACHABLE_CODE")
    override fun pageCall(
        pageNumber: Int,
        pageSize: Int
    ): Call<BaseBean<DeviceScrapPage>> =when (type) {

        // WAIT requests status 1; any other type requests status 4.
        OrderData.Type.WAIT -> retrofitService.DeviceScrapPage(
            pageSize = pageSize, pageNum =  pageNumber, status = 1
        )
        else -> retrofitService.DeviceScrapPage(
            pageSize = pageSize, pageNum =  pageNumber, status = 4
        )
    }
}
