/*
 * Loads one order list page by page for the tab given by type, and turns each server row into an
 * OrderData card. pageCall builds the request for the tab's status. success, totalNumber and
 * result read the reply. totalNumber also posts the tab's count as JSON on msg.
 */
package com.pelralia.aucmanew.client.my.order

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderDealerPage
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.util.toJson
import com.pelralia.aucmanew.util.toTimeStr
import retrofit2.Call

class OrderRepository(val type: OrderData.Type, private val orderType: OrderActivity.OrderType) :
    BasePageRepository<BaseBean<OrderDealerPage>, OrderData>(5) {
    override fun success(response: BaseBean<OrderDealerPage>): Boolean {
        // A missing success flag counts as failure.
        return response.success ?: false
    }

    override fun totalNumber(response: BaseBean<OrderDealerPage>): Int {
        // A missing page gives a count of 0. The count is posted with a "*-" prefix in front of
        // the JSON of the tab type and the count as text.
        val total = response.data?.total ?: 0
        msg.postValue("*-" + OrderData.Message(type, total.toString()).toJson())
        return total
    }

    override fun result(response: BaseBean<OrderDealerPage>): List<OrderData> {
        val rows = ArrayList<OrderData>()
        // A null list gives an empty result. Each row's orderStatus maps to a label, and any
        // status not listed, including null, takes the last label.
        response.data?.list?.forEach { data ->
            with(data) {
                //订单状态转显示文字
                val orderStatusText = when (orderStatus) {
                    "create" -> {
                        "待提交"
                    }
                    "auditing" -> {
                        "待审核"
                    }
                    "audited" -> {
                        "已审核"
                    }
                    "reject" -> {
                        "驳回"
                    }
                    else -> {
                        "撤销"
                    }
                }
                // Timestamps arrive as strings. A null or non-numeric one becomes an empty string
                // instead of throwing.
                rows.add(
                    OrderData(
                        id,
                        "订单编号：$orderNum",
                        createTime?.toLongOrNull()?.toTimeStr() ?: "",
                        approvalTime?.toLongOrNull()?.toTimeStr() ?: "",
                        cancelTime?.toLongOrNull()?.toTimeStr() ?: "",
                        "${total}台",
                        "¥${totalAmountStr}",
                        dealerName.toString(),
                        //已审核时显示收货/发货/签收状态
                        if (type == OrderData.Type.AGENT_AL_PASS) {
                            // Approved orders show the first step still pending. A receiveStatus
                            // of "no" shows receiveStatusName, then a deliverStatus of "no" shows
                            // deliverStatusName, and otherwise signStatusName is shown. For
                            // example, receive "yes" with deliver "no" shows the deliver name.
                            if (receiveStatus == "no") receiveStatusName else if (deliverStatus == "no") deliverStatusName else signStatusName
                        } else orderStatusText,
                        0,
                        total?.toString(),
                        null,
                        approvalOpinion.toString(),
                        receiveStatus, deliverStatus, signStatus,orderNum
                    )
                )
            }
        }
        return rows
    }

    override fun pageCall(pageNumber: Int, pageSize: Int): Call<BaseBean<OrderDealerPage>> {
        // Each tab asks the server for one status, and any type other than the three listed
        // requests "cancel". pageSize is passed before pageNumber.
        return when (type) {
            OrderData.Type.AGENT_WAIT -> {
                retrofitService.OrderDealerPage("create", pageSize, pageNumber)
            }
            OrderData.Type.AGENT_AL_PASS -> {
                retrofitService.OrderDealerPage("audited", pageSize, pageNumber)
            }
            OrderData.Type.AGENT_AL_BACK -> {
                retrofitService.OrderDealerPage("reject", pageSize, pageNumber)
            }
            else -> {
                retrofitService.OrderDealerPage("cancel", pageSize, pageNumber)
            }
        }
    }
}
