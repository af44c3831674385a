/*
 * Loads channels under parentId: dataCall builds the request and toData unwraps the reply for
 * BaseRepository.
 */
package com.pelralia.aucmanew.client.info.add_shop

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class ChannelRep(var parentId: String?) :BaseRepository<BaseBean<List<ChannelInfo>>, List<ChannelInfo>>() {
    override fun dataCall(): Call<BaseBean<List<ChannelInfo>>> {
        return retrofitService.ChannelList(parentId)
    }

    override fun toData(data: BaseBean<List<ChannelInfo>>): List<ChannelInfo>? {
        // Only a success of exactly true returns data; a false or null success posts msg and
        // returns null.
        return if (data.success == true){
            data.data
        }else{
            msg.postValue(data.msg)
            null
        }
    }
}
