/*
 * Loads scrap device info for one asset number through the Retrofit service. toData unwraps the
 * BaseBean: on success it returns the payload. Otherwise it posts the server message to msg and
 * returns null.
 */
package com.pelralia.aucmanew.agent.scrap

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScrapDeviceInfo
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class FindScarpDeviceInfoRepo (val assetNumber: String): BaseRepository<BaseBean<DeviceScrapDeviceInfo>,
        DeviceScrapDeviceInfo>() {
    override fun dataCall(): Call<BaseBean<DeviceScrapDeviceInfo>> {
        return retrofitService.DeviceScrapDeviceInfo(assetNumber)
    }

    override fun toData(data: BaseBean<DeviceScrapDeviceInfo>): DeviceScrapDeviceInfo? {
        if (data.success==true){
            return data.data
        }else{
            msg.postValue(data.msg)
            return null
        }
    }
}
