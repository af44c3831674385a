/*
 * Fetches the order image-upload detail for id through retrofitService. A successful response
 * yields its data; otherwise the server message is posted to msg and null is returned.
 */
package com.pelralia.aucmanew.agent.order.upload

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderImageUploadDetail
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class UploadPayLoadMsgRep(var id: String) :
    BaseRepository<BaseBean<OrderImageUploadDetail>, OrderImageUploadDetail>() {

    override fun dataCall(): Call<BaseBean<OrderImageUploadDetail>> {
        return retrofitService.OrderImageUploadDetail(id)
    }

    /**
     * Only an explicit success of true counts; false or null both take the error branch.
     */
    override fun toData(data: BaseBean<OrderImageUploadDetail>): OrderImageUploadDetail? {
        return if (data.success == true) {
            data.data
        } else {
            msg.postValue(data.msg)
            null
        }
    }

}
