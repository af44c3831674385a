/*
 * Builds the after-sale device-info request for one asset number and unwraps its response
 * envelope: dataCall makes the retrofit call, while toData returns the payload on success or posts
 * the envelope's message to msg and yields null.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

import com.pelralia.aucmanew.api.AfterSaleDeviceInfo
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class FindDeviceInfoRepo(val assetNumber: String) :
    BaseRepository<BaseBean<AfterSaleDeviceInfo>, AfterSaleDeviceInfo>() {
    override fun dataCall(): Call<BaseBean<AfterSaleDeviceInfo>> {
        return retrofitService.AfterSaleDeviceInfo(assetNumber)
    }

    override fun toData(data: BaseBean<AfterSaleDeviceInfo>): AfterSaleDeviceInfo? {
        // Comparing with true makes a null success flag count as failure, just like false.
        if (data.success == true) {
            return data.data
        } else {
            msg.postValue(data.msg)
            return null
        }
    }
}
