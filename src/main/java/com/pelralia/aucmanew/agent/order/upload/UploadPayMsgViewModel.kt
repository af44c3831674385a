/*
 * Backs a screen that submits an order's remittance details and loads its saved upload details.
 * Posting a parameter makes a map build a new repository stream and call its retry once; switchMap
 * then exposes that stream's result, busy flag and message.
 */
package com.pelralia.aucmanew.agent.order.upload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderImageUploadDetail
import com.pelralia.aucmanew.base.BaseViewModel

class UploadPayMsgViewModel : BaseViewModel() {

    private val param = MutableLiveData<Param>()
    // Each new param starts a fresh upload request right away
    private val dataStream = Transformations.map(param) { p -> UploadPayMsgRep(p.id,p.remitPerson,p.remitPhone,p.remitInfos).dataSteam.apply { this.retry.invoke() } }
    /**
     * switchMap detaches the prior stream, so only the latest request's result reaches observers.
     */
    var liveData: LiveData<BaseBean<Any>> = Transformations.switchMap(dataStream) { it.data }
    var doing: LiveData<Boolean> = Transformations.switchMap(dataStream) { it.networkDoing }
    var msg = Transformations.switchMap(dataStream) { it.msg }

    private val loadParam = MutableLiveData<String>()
    /**
     * The load path works like the upload path, keyed by an id string.
     */
    private val loadDataStream = Transformations.map(loadParam) { UploadPayLoadMsgRep(it).dataSteam.apply { this.retry.invoke() } }
    var loadLiveData: LiveData<OrderImageUploadDetail> = Transformations.switchMap(loadDataStream) { it.data }
    var loadDoing: LiveData<Boolean> = Transformations.switchMap(loadDataStream) { it.networkDoing }
    var loadMsg = Transformations.switchMap(loadDataStream) { it.msg }

    /**
     * postValue may be called off the main thread; two posts before it runs keep only the last
     * value.
     */
    fun setParam(p: Param) {
        this.param.postValue(p)
    }

    fun setLoadParam(id: String) {
        this.loadParam.postValue(id)
    }

    data class Param(
        var id: String,
        var remitPerson: String,
        var remitPhone: String,
        var remitInfos: List<OrderImageUploadDetail.OrderImageUploadDetailRemitInfos>
    )


}
