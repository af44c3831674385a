/*
 * Agrees to the order with the given id through OrderAgree and reports the outcome as 1 for
 * success or null otherwise.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class ProductSubmitRep(val id: String) : BaseRepository<BaseBean<Any>, Any?>() {
    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.OrderAgree(id)
    }

    override fun toData(data: BaseBean<Any>): Any? {
        // No message is posted to msg here on failure.
        return if (data.success == true) {
            1
        } else {
            null
        }
    }
}
