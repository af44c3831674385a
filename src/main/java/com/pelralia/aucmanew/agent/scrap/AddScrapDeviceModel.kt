package com.pelralia.aucmanew.agent.scrap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class AddScrapDeviceModel():ViewModel(){

    private val param = MutableLiveData<Param>()
    /**
     * Each new Param builds a fresh repository stream and calls retry() on it; the switchMaps
     * below follow only the newest stream.
     */
    private val repository= Transformations.map(param){ AddScarpDeviceRepo(it.reason,it.assetNumber).dataSteam.apply { retry() } }
    val data = Transformations.switchMap(repository){ it.data }
    val saveMsg = Transformations.switchMap(repository){ it.msg }
    val saveDoing = Transformations.switchMap(repository){ it.networkDoing }

    private val param2 = MutableLiveData<Param2>()
    private val repository2= Transformations.map(param2){ FindScarpDeviceInfoRepo(it.assetNumber).dataSteam.apply { retry() } }
    val data2 = Transformations.switchMap(repository2){ it.data }
    val loadmsg= Transformations.switchMap(repository2){ it.msg }
    val loadDoing= Transformations.switchMap(repository2){ it.networkDoing }

    fun setParam(faultInfo: String,assetNumber: String){
        // postValue can merge quick successive calls, so only the last pair may reach the
        // repository.
        param.postValue(Param(faultInfo,assetNumber))
    }

    fun setParam2(assetNumber: String){
        param2.postValue(Param2(assetNumber))
    }
    class Param(val reason:String,val assetNumber: String)

    class Param2(val assetNumber: String)
}
