/*
 * Turns search parameters into paged alarm list results. Setting a Param builds a new AlarmListRep
 * stream, and the three exposed LiveData values follow that latest stream's data, loading state
 * and messages.
 */
package com.pelralia.aucmanew.client.alarm.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import com.pelralia.aucmanew.api.AlarmListList
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.alarm.AlarmListRep

class AlarmListSearchViewModel:BaseViewModel() {
    val param = MutableLiveData<Param>()
    // Each new search parameter creates a fresh data stream and starts loading it right away
    private val listDataSteam: LiveData<DataSteam<PagedList<AlarmListList>>> = Transformations.map(param) {
        with(AlarmListRep(it.type.toString(), it.code).dataSteam){
            retry()
            this
        }
    }

    /**
     * switchMap detaches from the previous stream's sources whenever a new stream arrives, so
     * observers only see the most recent search.
     */
    var alarmListData = Transformations.switchMap(listDataSteam) { it.data }
    var alarmDoing = Transformations.switchMap(listDataSteam) { it.networkDoing }
    var alarmMsg = Transformations.switchMap(listDataSteam) { it.msg }

    class Param(var code:String = "",val type:Int)

    fun setParam(p: Param){
        /**
         * postValue lets this be called from any thread, and the value is dispatched on the main
         * thread.
         */
        param.postValue(p)
    }
}
