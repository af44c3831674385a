/*
 * Fetches per-status order counts through the shared Retrofit service and hands BaseRepository the
 * list only when the response reports success.
 */
package com.pelralia.aucmanew.client.my.order

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderOrderStatusCount
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class OrderAgentNumberRepo: BaseRepository<BaseBean<List<OrderOrderStatusCount>>, List<OrderOrderStatusCount>>() {

    override fun dataCall(): Call<BaseBean<List<OrderOrderStatusCount>>> {
        return retrofitService.orderOrderStatusCount()
    }

    override fun toData(data: BaseBean<List<OrderOrderStatusCount>>): List<OrderOrderStatusCount>? {
        // A false or null success flag and a missing list all give null.
        return if (data.success == true) data.data else null
    }

}
