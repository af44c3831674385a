/*
 * Saves edits to an existing order by sending its id and product list through OrderUpdate, and
 * reduces the reply to a Boolean.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class ProductUpdateRep(val id: String, var listData: List<EditProductViewModel.ProductInfo>) :
    BaseRepository<BaseBean<Any>, Boolean>() {

    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.OrderUpdate(Body(id, listData))
    }

    override fun toData(data: BaseBean<Any>): Boolean {
        // A null or false success posts data.msg and yields false; only an explicit true gives
        // true.
        return if (data.success != true) {
            msg.postValue(data.msg)
            false
        } else
            true
    }

    /**
     * Pairs the order id with the models list in one request object.
     */
    class Body(val id: String, val models: List<EditProductViewModel.ProductInfo>)
}
