/*
 * Sends the cancel request for the order with the given id and returns the whole reply on success.
 */
package com.pelralia.aucmanew.client.my.order_approval

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class OrderCannelRep(var id: String) :
    BaseRepository<BaseBean<Any>, BaseBean<Any>>() {

    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.OrderCancel(id)
    }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // On failure the server's msg is posted and null is returned, so callers see only
        // successful replies.
        return if (data.success == true) {
            data
        } else {
            msg.postValue(data.msg)
            null
        }
    }
}
