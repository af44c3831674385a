/*
 * Serves the paged after-sale list for one order type. Each type passed to setParam builds a new
 * repository. Its page data and messages reach observers through switchMap, so they always follow
 * the latest type.
 */
package com.pelralia.aucmanew.agent.aftersale

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

open class MyAfterSaleViewModel:BaseViewModel() {
    private class Param(val type: MyAfterSaleOrderFragment.Type)
    private val param = MutableLiveData<Param>()
    private val repository: LiveData<DataSteam<PagedList<MyAfterSaleData>>> = Transformations.map(param) {
        MyAfterSaleRepository(it.type).dataSteam
    }
    val pageList: LiveData<PagedList<MyAfterSaleData>> = Transformations.switchMap(repository) {
        it.data
    }!!
    val msg: LiveData<String> = Transformations.switchMap(repository) {
        it.msg
    }

    fun refresh() {
        // Does nothing until a type is set and the list is observed, because the mapped value
        // stays null before then.
        repository.value?.retry?.invoke()
    }

    fun setParam(type: MyAfterSaleOrderFragment.Type) {
        // postValue applies the type later, on the main thread, not at once.
        this.param.postValue(Param(type))
    }
}
