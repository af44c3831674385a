/*
 * Fetches device list pages over Retrofit and turns each response into DeviceItemViewBean rows for
 * the paged list. The base repository gets its page size from the Param. This class supplies the
 * call for each page, the success check, the total count and the row conversion.
 */
package com.pelralia.aucmanew.client.device.list.rep

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.BaseListBean
import com.pelralia.aucmanew.api.DeviceItemBean
import com.pelralia.aucmanew.api.makeRetrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.util.toJson
import retrofit2.Call

class DeviceListRepository(var param: DeviceListViewModel.Param) :
    BasePageRepository<BaseBean<BaseListBean<DeviceItemBean>>, DeviceItemViewBean>(param.pageSize) {

    /**
     * A missing success flag counts as a failure.
     */
    override fun success(response: BaseBean<BaseListBean<DeviceItemBean>>): Boolean = response.success ?: false

    /**
     * A null data block gives a total of 0, which is both posted and returned.
     */
    override fun totalNumber(response: BaseBean<BaseListBean<DeviceItemBean>>): Int {
        // Report the total to the view as a "*-" prefixed JSON message
        msg.postValue("*-" + OrderData.Message(OrderData.Type.AGENT_AL_PASS, (response.data?.total ?: 0).toString()).toJson())
        return response.data?.total ?: 0
    }

    /**
     * Null fields become empty strings, and a null data block or list yields an empty list.
     */
    override fun result(response: BaseBean<BaseListBean<DeviceItemBean>>): MutableList<DeviceItemViewBean> {
        val rows = mutableListOf<DeviceItemViewBean>()

        val items = response.data?.list
        for (i in 0 until (items?.size ?: 0)) {
            val item = items!![i]
            rows.add(DeviceItemViewBean(
                item.id ?: "",
                item.assetNumber ?: "",
                item.brandName ?: "",
                item.productModel ?: "",
                item.dealerName ?: "",
                item.shopName ?: "",
                item.address ?: ""
            ))
        }
        return rows
    }

    override fun pageCall(pageNumber: Int, pageSize: Int): Call<BaseBean<BaseListBean<DeviceItemBean>>> {
        // The query code comes from the Param given at construction.
        return makeRetrofitService().DeviceList(param.code, pageNumber, pageSize)
    }
}
