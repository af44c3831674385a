/*
 * Gives BaseRepository the after-sale count call and unwraps its response, yielding the payload
 * only when the server reports success.
 */
package com.pelralia.aucmanew.client.my.order

import com.pelralia.aucmanew.api.AfterSaleListCount
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class AfterSaleCountRepo:BaseRepository<BaseBean<AfterSaleListCount>,AfterSaleListCount>(){

    override fun dataCall(): Call<BaseBean<AfterSaleListCount>> {
        return retrofitService.afterSaleListCount()
    }

    override fun toData(data: BaseBean<AfterSaleListCount>): AfterSaleListCount? {
        // A success of null or false yields null.
        return if (data.success == true) data.data else null
    }

}
