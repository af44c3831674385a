package com.pelralia.aucmanew.client.info.add_shop

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitServiceCommApi
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class AreaRep : BaseRepository<BaseBean<List<FirstAreaBean>>, List<FirstAreaBean>>() {
    override fun dataCall(): Call<BaseBean<List<FirstAreaBean>>> {
        return retrofitServiceCommApi.AreaAll()
    }

    /**
     * Unlike AddNewStoreRep, failure returns null without posting any message to msg.
     */
    override fun toData(data: BaseBean<List<FirstAreaBean>>): List<FirstAreaBean>? =
        if (data.success == true) data.data else null
}
