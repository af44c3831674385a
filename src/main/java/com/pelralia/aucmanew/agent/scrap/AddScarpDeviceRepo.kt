/*
 * Sends a scrap request for one asset and turns the server reply into a Boolean; on failure the
 * server message goes out through msg.
 */
package com.pelralia.aucmanew.agent.scrap

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class AddScarpDeviceRepo(
    val reason: String, val assetNumber: String
):BaseRepository<BaseBean<Any>,Boolean>(){

    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.DeviceScrapCreate(assetNumber, reason)
    }

    override fun toData(data: BaseBean<Any>): Boolean? {
        // Comparing with true makes a null success count as failure.
        return if(data.success == true){
            true
        }else{
            msg.postValue(data.msg)
            false
        }
    }

}
