/*
 * Exposes paged inspection rows, a loading flag and messages for a search. Each Param set on param
 * builds a new InspectionListRepository and retries its dataSteam at once. The three public
 * LiveData then switch to that stream's data, networkDoing and msg.
 */
package com.pelralia.aucmanew.client.inspection.list.rep

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.pelralia.aucmanew.base.DataSteam

class InspectionListViewModel:ViewModel(){

    val param= MutableLiveData<Param>()

    private val listDataSteam:LiveData<DataSteam<PagedList<InspectionItemViewBean>>> =Transformations.map(param) {
        InspectionListRepository(it.search).dataSteam.apply {
            retry()
        }
    }

    fun setParam(p:Param){
        // postValue may be called from any thread; observers see the value later on the main
        // thread.
        param.postValue(p)
    }

    var inspectionListData:LiveData<PagedList<InspectionItemViewBean>> =Transformations.switchMap(listDataSteam) {
        it.data
    }

    var inspectionDoing=Transformations.switchMap(listDataSteam) {
        it.networkDoing
    }

    var inspectionMsg=Transformations.switchMap(listDataSteam) {
        it.msg
    }

    class Param(var search:String ="",var pageNum:Int=1,var pageSize:Int=20)
}
