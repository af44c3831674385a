/*
 * Loads scrap requests page by page for one tab through BasePageRepository, whose callbacks are
 * implemented here. pageCall picks the server status filter from the tab type, result maps each
 * server item to a MyScrapOrderData row, and totalNumber both returns the count and posts it on
 * msg as a prefixed JSON message for the fragment's empty-page check. A missing success flag
 * counts as failure and a missing total as zero.
 */
package com.pelralia.aucmanew.agent.scrap

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScrapPage
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.util.toJson
import com.pelralia.aucmanew.util.toTimeStr
import retrofit2.Call

/**
 * purpose: 我的报废申请界面
 *
 */
class MyScrapOrderRepository(val type: MyScrapOrderFragment.Type):
BasePageRepository<BaseBean<DeviceScrapPage>, MyScrapOrderData>(10) {

    override fun success(response: BaseBean<DeviceScrapPage>): Boolean {
        return response.success ?: false
    }

    override fun totalNumber(response: BaseBean<DeviceScrapPage>): Int {
        val total = response.data?.total ?: 0
        // The "*-" prefix marks this as a total message; the fragment strips it before parsing.
        msg.postValue("*-${DeviceScrapPage.Message(type, total.toString()).toJson()}")
        return total
    }

    override fun result(response: BaseBean<DeviceScrapPage>): MutableList<MyScrapOrderData> {
        val list = mutableListOf<MyScrapOrderData>()
        response.data?.list?.forEach {
            // id and brandName are asserted non-null, so an item lacking either throws here.
            list.add(MyScrapOrderData(
                it.submitTime.toTimeStr(),
                it.id!!,
                it.brandName!!,
                "资产编号：${it.assetNumber}",
                it.scrapReason ?: "",
                it.status ?: 0,
                it.usedTimeString.toString(),
                it.approvalName ?: "",
                it.rejectReason ?: ""
            ))
        }
        return list
    }

    override fun pageCall(pageNumber: Int, pageSize: Int): Call<BaseBean<DeviceScrapPage>> {
        return when (type) {
            MyScrapOrderFragment.Type.WAIT -> {
                retrofitService.DeviceScrapPage(pageSize, pageNumber, 1)
            }
            MyScrapOrderFragment.Type.PASS -> {
                retrofitService.DeviceScrapPage(pageSize, pageNumber, 2)
            }
            else -> {
                // BACK, and any other type, uses status 3.
                retrofitService.DeviceScrapPage(pageSize, pageNumber, 3)
            }
        }
    }
}
