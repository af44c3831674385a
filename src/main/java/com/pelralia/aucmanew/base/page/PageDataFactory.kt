/*
 * Creates page data sources on demand and publishes the newest one through sourceLiveData, so
 * holders of the factory can reach and invalidate the active source.
 */
package com.pelralia.aucmanew.base.page

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

/**
 *
 * description :  PageDataFactory
 */
abstract class PageDataFactory<T>:DataSource.Factory<Int, T>() {

    val sourceLiveData:MutableLiveData<PageDataSource<T>> = MutableLiveData()

    override fun create(): DataSource<Int, T> {
        val source = createDataSource()
        // postValue applies asynchronously, so sourceLiveData can briefly still hold the previous
        // source.
        sourceLiveData.postValue(source)
        return source
    }

    abstract fun createDataSource():PageDataSource<T>
}
