/*
 * Loads positions from the common API; dataCall builds the request and toData unwraps each reply.
 */
package com.pelralia.aucmanew.client.info.add_shop

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitServiceCommApi
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class PositionRep : BaseRepository<BaseBean<List<PositionBean>>, List<PositionBean>>() {
    override fun dataCall(): Call<BaseBean<List<PositionBean>>> {
        return retrofitServiceCommApi.PositionList()
    }

    override fun toData(data: BaseBean<List<PositionBean>>): List<PositionBean>? {
        // A null or false success posts the server message to msg and yields null instead of a
        // list.
        return if (data.success == true){
            data.data
        }else{
            msg.postValue(data.msg)
            null
        }
    }
}
