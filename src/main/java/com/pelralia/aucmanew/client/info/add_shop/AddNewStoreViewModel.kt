/*
 * Exposes four request pipelines for adding a store: positions, channels, areas and store
 * creation. Each follows the same path: a setter posts a value to a private MutableLiveData,
 * Transformations.map turns it into a repository's DataSteam and starts the request, and three
 * switchMap views expose that stream's data, networkDoing and msg. The mapping runs only while
 * some derived LiveData is observed, so the UI must observe before results arrive.
 */
package com.pelralia.aucmanew.client.info.add_shop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class AddNewStoreViewModel : BaseViewModel() {



    private val positionParam = MutableLiveData<String>()
    /**
     * Each new value builds a fresh repository and calls retry on its stream at once, so every
     * posted value starts one request.
     */
    private val positonListDataSteam: LiveData<DataSteam<List<PositionBean>>> = Transformations.map(positionParam) {
          PositionRep().dataSteam.apply {
              retry.invoke()
          }
    }
    /**
     * switchMap detaches the previous stream when a new one arrives, so observers only see the
     * latest request.
     */
    var positonLiveData : LiveData<List<PositionBean>> = Transformations.switchMap(positonListDataSteam) {
        it.data
    }
    var positonDoing = Transformations.switchMap(positonListDataSteam) {
        it.networkDoing
    }
    var positonMsg = Transformations.switchMap(positonListDataSteam) {
        it.msg
    }
    /**
     * LiveData dispatches even an unchanged value, so posting the same empty string again repeats
     * the request.
     */
    fun setPositonParam(){
        positionParam.postValue("")
    }


    //渠道接口
    private  val   param = MutableLiveData<String>()
    private val listDataSteam: LiveData<DataSteam<List<ChannelInfo>>> = Transformations.map(param) {

        // The parentId from setParam is handed to ChannelRep.
        ChannelRep(it).dataSteam.apply {
            retry.invoke()

        }
    }

    var listLiveData: LiveData<List<ChannelInfo>> = Transformations.switchMap(listDataSteam) {
        it.data
    }
    var listDoing = Transformations.switchMap(listDataSteam) {
        it.networkDoing
    }
    var listMsg = Transformations.switchMap(listDataSteam) {
        it.msg
    }
    fun setParam(parentId: String) {
        // postValue delivers on the main thread; several posts before that run collapse into the
        // last value.
        param.postValue(parentId)
    }

    //省市区县
    private  val   areaParam = MutableLiveData<String>()
    private val areaListDataSteam: LiveData<DataSteam<List<FirstAreaBean>>> = Transformations.map(areaParam) {
        AreaRep().dataSteam.apply {
            retry.invoke()
        }
    }
    var areaLiveData: LiveData<List<FirstAreaBean>> = Transformations.switchMap(areaListDataSteam) {
        it.data
    }
    var areaDoing = Transformations.switchMap(areaListDataSteam) {
        it.networkDoing
    }
    var areMsg = Transformations.switchMap(areaListDataSteam) {
        it.msg
    }
    fun setAreaParam() {
        areaParam.postValue("")
    }

    //add
    private var  storeParam = MutableLiveData<StoreParam>()
    private val addListDataSteam: LiveData<DataSteam<AddStoreBackBean>> = Transformations.map(storeParam) {
        // The whole StoreParam is passed to AddNewStoreRep.
        AddNewStoreRep(it).dataSteam.apply {
            retry.invoke()
        }
    }
    var addLiveData: LiveData<AddStoreBackBean> = Transformations.switchMap(addListDataSteam) {
        it.data
    }
    var addDoing = Transformations.switchMap(addListDataSteam) {
        it.networkDoing
    }
    var addMsg = Transformations.switchMap(addListDataSteam) {
        it.msg
    }
    fun setStoreParam(p:StoreParam) {
        storeParam.postValue(p)
    }



    /**
     * Request body for a new store; dealerName and both channels may be null.
     */
    data class StoreParam(
                            var dealerId: String,
                            var dealerName: String?,
                            var code: String,
                            var name: String,
                            var province: String,
                            var city: String,
                            var area: String,
                            var address: String, var contact: String,
                            var contactPhone: String,
                            var locationType: String,
                            var channelOne: String?,
                            var channelTwo: String?)



}
