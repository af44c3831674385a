/*
 * Approves order id through the OrderAgree call and hands back the raw response when it succeeds.
 */
package com.pelralia.aucmanew.client.my.order_approval

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class OrderPassRep(var id: String) : BaseRepository<BaseBean<Any>, BaseBean<Any>>() {
    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // A null success counts as failure: msg is posted and null is returned.
        return if (data.success != true) {
            msg.postValue(data.msg)
            null
        } else {
            data
        }
    }

    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.OrderAgree(id)
    }
}
