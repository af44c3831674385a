/*
 * Each setParam call builds a new repository; pagedList, loading and msg then switch to that
 * repository's LiveData.
 */
package com.pelralia.aucmanew.agent.scrap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.pelralia.aucmanew.base.BaseViewModel

/**
 * purpose: 我的报废申请
 *
 */
open class MyScrapViewModel: BaseViewModel() {

    class Param(val type: MyScrapOrderFragment.Type)

    private val param = MutableLiveData<Param>()
    private val repository = Transformations.map(param){
        MyScrapOrderRepository(it.type).dataSteam
    }
    val pagedList = Transformations.switchMap(repository) {it.data}
    val loading = Transformations.switchMap(repository) {it.networkDoing}
    val msg = Transformations.switchMap(repository) { it.msg }

    fun setParam(type: MyScrapOrderFragment.Type) {
        // postValue delivers on the main thread later, so the switch is not visible right after
        // this call returns.
        this.param.postValue(Param(type))
    }
}
