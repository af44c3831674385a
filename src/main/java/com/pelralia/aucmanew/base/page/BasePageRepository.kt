/*
 * Turns a Retrofit page endpoint into a LiveData stream of paged lists. Subclasses provide the
 * call, plus how to read success, the total count and the items from a response. The getter wires
 * these into a data source that the paging builder creates on demand. It reports progress and
 * error messages through two LiveData fields and returns everything together with a refresh
 * action.
 */
package com.pelralia.aucmanew.base.page

import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.base.DataSteamGetter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *
 * description :  BasePageRepository
 */
abstract class BasePageRepository<B, T>(private val pageSize: Int) : DataSteamGetter<PagedList<T>> {

    protected val msg = MutableLiveData<String>()

    protected val networkDoing = MutableLiveData<Boolean>()

    /**
     * Each read of this property builds a new factory and LiveData pipeline, so two reads give
     * independent streams.
     */
    override val dataSteam: DataSteam<PagedList<T>> get() {

        val sourceFactory = object : PageDataFactory<T>() {
            override fun createDataSource(): PageDataSource<T> {
                return object : PageDataSource<T>() {
                    override fun load(pageNum: Int, pageSize: Int, onResult: (List<T>) -> Unit) {
                        networkDoing.postValue(true)
                        // Data source pages start at 0, but the request is one-based. The initial
                        // load asks for page 1, and key 1 asks for page 2.
                        pageCall(pageNum + 1, pageSize).enqueue(object : Callback<B> {
                            override fun onResponse(call: Call<B>, response: Response<B>) {
                                // Items are delivered only when a body is present and success
                                // accepts it. Otherwise only the progress flag is cleared.
                                response.body()?.let {
                                    if (success(it)) {
                                        // Stores the reported total in the source, where loadAfter
                                        // compares it against key times page size to decide
                                        // whether to request more.
                                        total = totalNumber(it)
                                        onResult(result(it))
                                    }
                                }
                                networkDoing.postValue(false)
                            }

                            override fun onFailure(call: Call<B>, t: Throwable) {
                                msg.postValue(t.message)
                                networkDoing.postValue(false)
                            }
                        })
                    }
                }
            }
        }

        val data = LivePagedListBuilder(sourceFactory, pageSize).build()

        return DataSteam(data,
            msg,
            networkDoing,
            { sourceFactory.sourceLiveData.value?.invalidate() }
        )
    }

    /**
     * 接口请求
     */
    abstract fun pageCall(pageNumber: Int, pageSize: Int): Call<B>

    /**
     * 是否请求成功
     */
    abstract fun success(response: B): Boolean

    /**
     * 获取总数量
     *
     * @param [response] [B]
     * @return [Int] 总数量
     */
    abstract fun totalNumber(response: B): Int

    /**
     * 接口请求结果
     *
     * @param [response] [B]
     * @return [List<T>]
     */
    abstract fun result(response: B): List<T>

}
