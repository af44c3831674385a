/*
 * Sends the edited product list as a new order through OrderCreate, wrapped in Body under models.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

/**
 * 编辑产品，保存
 */
class ProductSaveRep(var listData: List<EditProductViewModel.ProductInfo>) :
    BaseRepository<BaseBean<Any>, BaseBean<Any>?>() {
    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.OrderCreate(Body(listData))
    }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // A false or null success posts data.msg and returns null, so callers treat null as
        // failure; otherwise the whole response is passed on.
        return if (data.success != true) {
            msg.postValue(data.msg)
            null
        } else {
            data
        }
    }

    class Body(val models: List<EditProductViewModel.ProductInfo>)
}
