/*
 * Runs an inspection list search. Each Param posted through setParam builds a new
 * InspectionListRepository for p.search and immediately triggers its retry to start loading. The
 * repository's paged data, loading flag and message are then exposed through switchMap, so
 * observers always follow the repository of the latest search.
 */
package com.pelralia.aucmanew.client.inspection.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionItemViewBean
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionListRepository
import com.pelralia.aucmanew.client.inspection.list.rep.InspectionListViewModel

open class InspectionListSearchViewModel : BaseViewModel() {
    private val param = MutableLiveData<InspectionListViewModel.Param>()
    /**
     * map creates the repository lazily, only while something observes the derived LiveData, and
     * calling retry right away starts its first load.
     */
    private val listDataSteam: LiveData<DataSteam<PagedList<InspectionItemViewBean>>> = Transformations.map(param) { p ->
        InspectionListRepository(p.search).dataSteam.apply {
            this.retry.invoke()
        }
    }
    /**
     * switchMap drops the previous repository's streams whenever a new search is posted.
     */
    var inspectionListData: LiveData<PagedList<InspectionItemViewBean>> = Transformations.switchMap(listDataSteam) { stream -> stream.data }
    var inspectionDoing = Transformations.switchMap(listDataSteam) { stream -> stream.networkDoing }
    var inspectioneMsg = Transformations.switchMap(listDataSteam) { stream -> stream.msg }

    fun getParam(): MutableLiveData<InspectionListViewModel.Param> {
        return param
    }

    fun setParam(p: InspectionListViewModel.Param) {
        // postValue works from any thread, but if several values are posted before dispatch, only
        // the last one triggers a search.
        param.postValue(p)
    }
}
