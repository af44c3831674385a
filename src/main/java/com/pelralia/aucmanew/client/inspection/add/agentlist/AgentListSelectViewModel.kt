/*
 * Runs two request pipelines through LiveData. Posting a Param builds a fresh AgentListSelectRep
 * and starts its fetch. The switchMaps then expose that repository's paged list, busy flag and
 * message. Posting a ChangeParam does the same with DeviceChangeDealerRep. Transformations are
 * lazy, so no request runs until one of the exposed LiveData is observed.
 */
package com.pelralia.aucmanew.client.inspection.add.agentlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.info.DeviceChangeDealerRep

class AgentListSelectViewModel : ViewModel() {
    class Param(var code: String = "", var pageNum: Int = 1, var pageSize: Int = 5)

    val param = MutableLiveData<Param>()
    private val listDataSteam : LiveData<DataSteam<PagedList<AgentItemBean>>> = Transformations.map(param) {
        /**
         * Each new Param gets its own repository, and calling retry starts its first load. The
         * three switchMaps below then switch to this new stream's LiveData.
         */
        AgentListSelectRep(it).dataSteam.also { dataSteam ->
            dataSteam.retry.invoke()
        }
    }
    var listLiveData : LiveData<PagedList<AgentItemBean>> = Transformations.switchMap(listDataSteam) {
        it.data
    }
    var listDoing = Transformations.switchMap(listDataSteam) {
        it.networkDoing
    }
    var listMsg = Transformations.switchMap(listDataSteam) {
        it.msg
    }

    fun setParam(p: Param) {
        // postValue can be called from any thread. If two values are posted before the main thread
        // handles them, only the last one is delivered.
        param.postValue(p)
    }

    class ChangeParam(var dealerId: String?, var assetNo: String?)

    private val changeParam = MutableLiveData<ChangeParam>()
    private val changeDataStream = Transformations.map(changeParam) {
        /**
         * Because of the !! operators, a ChangeParam with a null dealerId or assetNo throws when
         * this map runs.
         */
        DeviceChangeDealerRep(it.dealerId!!, it.assetNo!!).dataSteam.also { dataSteam ->
            dataSteam.retry.invoke()
        }
    }
    var changeLiveData : LiveData<BaseBean<Any>> = Transformations.switchMap(changeDataStream) {
        it.data
    }
    var changeDoing : LiveData<Boolean> = Transformations.switchMap(changeDataStream) {
        it.networkDoing
    }
    var changeMsg = Transformations.switchMap(changeDataStream) {
        it.msg
    }

    fun setChangeParam(p: ChangeParam) {
        changeParam.postValue(p)
    }

}
