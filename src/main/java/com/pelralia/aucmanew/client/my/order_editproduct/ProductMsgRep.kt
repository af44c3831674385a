/*
 * Requests the OrderAssetMultiSelect option list and hands its payload back unchanged.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderAssetMultiSelectData
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class ProductMsgRep(var p:Int):BaseRepository<BaseBean<List<OrderAssetMultiSelectData>>,List<OrderAssetMultiSelectData>?>() {
    override fun dataCall(): Call<BaseBean<List<OrderAssetMultiSelectData>>> {
        return retrofitService.OrderAssetMultiSelect()
    }

    /**
     * Success is not checked and nothing is posted to msg, so a failed response still yields
     * whatever data holds, possibly null.
     */
    override fun toData(data: BaseBean<List<OrderAssetMultiSelectData>>): List<OrderAssetMultiSelectData>? {
    return data.data
    }
}
