/*
 * Runs two separate request chains, one saving a scrap record and one loading device info for an
 * asset number. Each posted parameter builds a fresh repository stream and starts it at once;
 * switchMap then repoints the exposed data, message and busy LiveData to that newest stream.
 */
package com.pelralia.aucmanew.agent.scrap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class AddScrapDeviceModel():ViewModel(){

    private val param = MutableLiveData<Param>()
    private val repository= Transformations.map(param){ AddScarpDeviceRepo(it.reason,it.assetNumber).dataSteam.apply { retry() } }
    val data = Transformations.switchMap(repository){ it.data }
    val saveMsg = Transformations.switchMap(repository){ it.msg }
    val saveDoing = Transformations.switchMap(repository){ it.networkDoing }

    private val infoParam = MutableLiveData<InfoParam>()
    private val infoRepository= Transformations.map(infoParam){ FindScarpDeviceInfoRepo(it.assetNumber).dataSteam.apply { retry() } }
    val deviceInfo = Transformations.switchMap(infoRepository){ it.data }
    val loadmsg= Transformations.switchMap(infoRepository){ it.msg }
    val loadDoing= Transformations.switchMap(infoRepository){ it.networkDoing }

    fun setParam(faultInfo: String,assetNumber: String){
        // postValue can be called off the main thread, but two quick posts may merge so only the
        // last request runs.
        param.postValue(Param(faultInfo,assetNumber))
    }

    fun setInfoParam(assetNumber: String){
        infoParam.postValue(InfoParam(assetNumber))
    }
    class Param(val reason:String,val assetNumber: String)

    class InfoParam(val assetNumber: String)
}
