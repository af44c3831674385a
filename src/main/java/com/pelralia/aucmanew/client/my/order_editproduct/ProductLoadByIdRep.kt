/*
 * Fetches one order's editable data by id: dataCall builds the OrderUpdate request and toData
 * unwraps the payload.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderUpdate
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

/**
 * 获取订单详情
 */
class ProductLoadByIdRep(var id:String): BaseRepository<BaseBean<OrderUpdate>,OrderUpdate?>() {
    override fun dataCall(): Call<BaseBean<OrderUpdate>> = retrofitService.OrderUpdate(id)
    override fun toData(data: BaseBean<OrderUpdate>): OrderUpdate? {
        // success is nullable, so a null flag counts as failure: the server message is posted to
        // msg and null is returned.
        return if (data.success==true){
            data.data
        }else{
            msg.postValue(data.msg)
            null
        }
    }
}
