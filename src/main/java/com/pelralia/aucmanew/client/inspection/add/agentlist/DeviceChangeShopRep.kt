/*
 * Sends a device's new shop id through retrofitService and checks the response before
 * BaseRepository passes it on as data.
 */
package com.pelralia.aucmanew.client.inspection.add.agentlist

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class DeviceChangeShopRep(var deviceId: String, var shopId: String)
    : BaseRepository<BaseBean<Any>, BaseBean<Any>>() {

    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.UpdateShop(deviceId, shopId)
    }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // A success of null counts as a failure. The server message goes to msg and no data is
        // emitted.
        return if (data.success != true) {
            msg.postValue(data.msg)
            null
        } else {
            data
        }
    }

}
