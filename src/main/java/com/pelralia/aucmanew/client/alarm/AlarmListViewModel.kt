/*
 * Turns a Param code into a paged alarm stream for a fixed alarm type. Each new param value maps
 * to a fresh AlarmListRep, whose retry is invoked before the stream is exposed. The three
 * switchMaps pull data, loading state and messages from that stream, so observers follow only the
 * latest one.
 */
package com.pelralia.aucmanew.client.alarm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.pelralia.aucmanew.api.AlarmListList
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

open class AlarmListViewModel(val type: AlarmType) : BaseViewModel() {

    val param = MutableLiveData<Param>()
    private val listDataSteam: LiveData<DataSteam<PagedList<AlarmListList>>> = Transformations.map(param) {
        val dataSteam =
            AlarmListRep(this.type.v.toString(), it.code).dataSteam
        dataSteam.retry.invoke()
        dataSteam
    }
    var alarmListData: LiveData<PagedList<AlarmListList>> = Transformations.switchMap(listDataSteam){
        it.data
    }
    var alarmDoing = Transformations.switchMap(listDataSteam) { it.networkDoing }
    var alarmMsg = Transformations.switchMap(listDataSteam) { it.msg }

    fun setParam(p: Param) {
        // postValue may be called from any thread. If several values are posted before dispatch,
        // only the last is delivered.
        param.postValue(p)
    }

    class Param(
        var code: String = ""
    )
}
