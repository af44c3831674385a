/*
 * Requests the full area list from the common-API Retrofit service. It hands BaseRepository a list
 * of FirstAreaBean entries when the reply's success is true.
 */
package com.pelralia.aucmanew.client.info.add_shop

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitServiceCommApi
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class AreaRep : BaseRepository<BaseBean<List<FirstAreaBean>>, List<FirstAreaBean>>() {
    override fun dataCall(): Call<BaseBean<List<FirstAreaBean>>> {
        // AreaAll takes no arguments, so this request uses no state from the repository.
        return retrofitServiceCommApi.AreaAll()
    }

    /**
     * Like AddNewStoreRep, failure posts the server's message to msg and returns null.
     */
    override fun toData(data: BaseBean<List<FirstAreaBean>>): List<FirstAreaBean>? =
        if (data.success == true) data.data else {
            // A null success is also treated as failure and reaches this branch.
            msg.postValue(data.msg)
            null
        }
}
