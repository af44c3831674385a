/*
 * Sends one scrap verdict (id, state, optional reason) and passes a successful reply through
 * unchanged.
 */
package com.pelralia.aucmanew.client.my.scrap

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class ScrapRejectOrPassRep(var id: String, var state: String,var reason:String?) : BaseRepository<BaseBean<Any>, BaseBean<Any>>() {
    override fun dataCall(): Call<BaseBean<Any>> {
        // Arguments go in the order reason, id, state, unlike the constructor's order.
        return retrofitService.DeviceScrapVerify(reason,id, state)
    }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // A null or false success posts the message and returns null.
        if (data.success != true) {
            msg.postValue(data.msg)
            return null
        }
        return data
    }
}
