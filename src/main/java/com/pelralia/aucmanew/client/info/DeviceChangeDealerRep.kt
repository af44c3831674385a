/*
 * Repository that sends a dealer change for one asset through UpdateDealer, then filters the
 * response in toData.
 */
package com.pelralia.aucmanew.client.info

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class DeviceChangeDealerRep(var dealerId: String, var assetNumber: String) :
    BaseRepository<BaseBean<Any>, BaseBean<Any>>() {
    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.UpdateDealer(dealerId, assetNumber) }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // Both false and null success count as failure: the server message goes to msg and the
        // caller gets null.
        if (data.success != true) {
            msg.postValue(data.msg)
        } else {
            return data
        }
        return null
    }
}
