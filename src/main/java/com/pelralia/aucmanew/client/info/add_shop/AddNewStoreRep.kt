/*
 * Sends a new shop's details from a StoreParam through Retrofit for BaseRepository. dataCall
 * builds the call, and toData unwraps the reply into an AddStoreBackBean or null.
 */
package com.pelralia.aucmanew.client.info.add_shop

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class AddNewStoreRep(var p: AddNewStoreViewModel.StoreParam) :
    BaseRepository<BaseBean<AddStoreBackBean>, AddStoreBackBean>() {


    override fun dataCall(): Call<BaseBean<AddStoreBackBean>> {
        // The arguments are positional, so their order must match the parameter order of AddShop.
        return retrofitService.AddShop(
            p.dealerId,
            p.dealerName,
            p.code,
            p.name,
            p.province,
            p.city,
            p.area,
            p.address,
            p.contact,
            p.contactPhone,
            p.locationType,
            p.channelOne,
            p.channelTwo
        )
    }

    /**
     * Only a success value of exactly true returns data. A false or null success posts the server
     * message to the inherited msg and yields null.
     */
    override fun toData(data: BaseBean<AddStoreBackBean>): AddStoreBackBean? = if (data.success == true) {
        data.data
    } else {
        msg.postValue(data.msg)
        null
    }
}
