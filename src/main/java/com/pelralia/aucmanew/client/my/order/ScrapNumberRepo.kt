/*
 * Fetches the device scrap counts and returns their data only when the reply reports success.
 */
package com.pelralia.aucmanew.client.my.order

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScrapListCount
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class ScrapNumberRepo : BaseRepository<BaseBean<DeviceScrapListCount>, DeviceScrapListCount>(){
    override fun dataCall(): Call<BaseBean<DeviceScrapListCount>> {
        return retrofitService.deviceScrapListCount()
    }

    override fun toData(data: BaseBean<DeviceScrapListCount>): DeviceScrapListCount? {
        // A false or missing success flag yields null, and no message is posted.
        return if (data.success==true) {
            data.data
        } else null
    }
}
