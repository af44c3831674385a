/*
 * Base for single-request repositories, where a subclass supplies a Retrofit call returning B and
 * a mapper to T. Each dataSteam read wraps the same three LiveData with a retry that runs
 * invalidateData. That call sets networkDoing true, enqueues the request and sets it false on
 * either outcome, posting the error message on failure.
 */
package com.pelralia.aucmanew.base

import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseRepository<B,T> : DataSteamGetter<T> {

    protected val data: MutableLiveData<T> = MutableLiveData()
    protected val msg: MutableLiveData<String> = MutableLiveData()
    protected val networkDoing: MutableLiveData<Boolean> = MutableLiveData()


    override val dataSteam: DataSteam<T> get() {
        return DataSteam(data, msg, networkDoing) { invalidateData() }
    }

    abstract fun toData(data: B): T?

    protected open fun invalidateData() {
        networkDoing.postValue(true)
        dataCall().enqueue(object : Callback<B> {
            override fun onFailure(call: Call<B>, t: Throwable) {
                msg.postValue(t.message)
                networkDoing.postValue(false)
            }

            override fun onResponse(call: Call<B>, response: Response<B>) {
                response.body()?.let {
                    // A null body or a null mapping keeps the previous value.
                    toData(it)?.let { it1 -> data.postValue(it1) }
                }
                networkDoing.postValue(false)
            }

        })
    }

    abstract fun dataCall(): Call<B>
}
