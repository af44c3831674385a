/*
 * Runs two separate requests for one screen: saving a fault report for an asset, and loading that
 * asset's device info. Each setter posts a parameter object. map turns each new parameter into a
 * fresh repository stream and calls retry() on it. switchMap then points the public data and
 * message LiveData at the newest stream's outputs, so older streams stop being observed.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.pelralia.aucmanew.api.AfterSaleDeviceInfo
import com.pelralia.aucmanew.base.DataSteam

class AddAfterSaleModel : ViewModel(){
    private val param = MutableLiveData<Param>()
    /**
     * map is lazy and runs only while data or saveMsg has an active observer, so a parameter
     * posted before the UI observes waits until then.
     */
    private val repository: LiveData<DataSteam<Boolean>> = Transformations.map(param) {
        val value = AddAfterSaleRepo(it.faultInfo,it.assetNumber).dataSteam
        value.retry()
        value
    }
    private val infoParam = MutableLiveData<InfoParam>()
    private val infoRepository: LiveData<DataSteam<AfterSaleDeviceInfo>> = Transformations.map(infoParam) {
        val value = FindDeviceInfoRepo(it.assetNumber).dataSteam
        value.retry()
        value
    }

    val data: LiveData<Boolean> = Transformations.switchMap(repository) { it.data }
    val deviceInfo: LiveData<AfterSaleDeviceInfo> = Transformations.switchMap(infoRepository) { it.data }
    val saveMsg: LiveData<String> = Transformations.switchMap(repository) { it.msg }
    val loadMsg: LiveData<String> = Transformations.switchMap(infoRepository) { it.msg }
    /**
     * postValue may be called from any thread, but two posts before the main thread handles them
     * keep only the last parameter.
     */
    fun setParam(faultInfo: String,assetNumber: String){
        param.postValue(Param(faultInfo,assetNumber))
    }
    fun setInfoParam(assetNumber: String){
        infoParam.postValue(InfoParam(assetNumber))
    }
    class Param(val faultInfo: String,val assetNumber: String)
    class InfoParam(val assetNumber: String)
}
