/*
 * Adapts a page-number loader to PageKeyedDataSource. The first load uses page 0 and announces key
 * 1 as next. Each later load passes its key as the page number, and loading stops once key times
 * page size reaches the total that the subclass records.
 */
package com.pelralia.aucmanew.base.page

import android.util.Log
import androidx.paging.PageKeyedDataSource

/**
 *
 * description :  PageDataSource
 */
abstract class PageDataSource<T> : PageKeyedDataSource<Int, T>() {

    private var pageSize: Int = 0
    protected var total: Int = 0

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, T>
    ) {
        // Page size only grows to the initial requested size and is then reused for later pages,
        // so all pages share one size. If the first request is 60, later pages are 60 too.
        if (pageSize < params.requestedLoadSize)
            pageSize = params.requestedLoadSize
        load(0, pageSize) {
            Log.i("loadAfter", "0,$pageSize")
            callback.onResult(it, null, 1)
        }
    }

    /**
     * The first page reports a null previous key, so no earlier pages are requested.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        // Example: with page size 60 and total 130, keys 1 and 2 load because 60 and 120 are below
        // 130. Key 3 gives 180, so it is not requested and the list ends.
        if (params.key * pageSize < total) {
            load(params.key, pageSize) {
                Log.i("loadAfter", "${params.key}," + "$pageSize, $total")
                callback.onResult(it, params.key + 1)
            }
        }
    }

    /**
     * 套路加载数据
     *
     * @param [pageNum] [Int]
     * @param [pageSize] [Int]
     * @param [onResult] [Function1<List<T>, Unit>]
     */
    abstract fun load(pageNum: Int, pageSize: Int, onResult: (List<T>) -> Unit)

}
