/*
 * Sends the pushMode string to UserUpdatePushMode and returns the response when success is true;
 * otherwise it posts data.msg to msg and returns null.
 */
package com.pelralia.aucmanew.client.my.push

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class MsgPushRep(var pushMode: String) : BaseRepository<BaseBean<Any>, BaseBean<Any>?>() {

    override   fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.UserUpdatePushMode(pushMode)
    }

    override   fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        return if (data.success==true){
            data
        }else{
            msg.postValue(data.msg)
            null
        }
    }

}
