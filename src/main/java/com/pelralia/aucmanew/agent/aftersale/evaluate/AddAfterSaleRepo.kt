/*
 * Wraps the create-after-sale call for one fault description and asset number, and turns its reply
 * into a Boolean.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class AddAfterSaleRepo(val faultInfo: String,val assetNumber: String) : BaseRepository<BaseBean<String>,Boolean>() {
    override fun dataCall(): Call<BaseBean<String>> {
        return retrofitService.AfterSaleCreate(faultInfo,assetNumber)
    }
    override fun toData(data: BaseBean<String>): Boolean? {
        // The result is true only when success is true and data is non-null. A null success counts
        // as failure, and the server message is then posted for display.
        if (data.success == true && data.data != null){
            return true
        }else {
            msg.postValue(data.msg)
            return false
        }
    }
}
