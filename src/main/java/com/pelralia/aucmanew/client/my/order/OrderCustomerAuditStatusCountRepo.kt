/*
 * Fetches the customer audit status counts through BaseRepository. dataCall supplies the Retrofit
 * call, and toData unwraps the response envelope.
 */
package com.pelralia.aucmanew.client.my.order

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderCustomerAuditStatusCount
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class OrderCustomerAuditStatusCountRepo :
    BaseRepository<BaseBean<OrderCustomerAuditStatusCount>, OrderCustomerAuditStatusCount>() {

    override fun dataCall(): Call<BaseBean<OrderCustomerAuditStatusCount>> =
        retrofitService.orderCustomerAuditStatusCount()

    /**
     * Returns null unless success is exactly true, so a false or missing flag both give null.
     */
    override fun toData(data: BaseBean<OrderCustomerAuditStatusCount>): OrderCustomerAuditStatusCount? =
        if (data.success == true) data.data else null
}
