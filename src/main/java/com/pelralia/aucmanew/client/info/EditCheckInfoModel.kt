/*
 * Turns a posted Param into a paged store list, and a posted ChangeParam into a request that moves
 * a device to another shop. For each, it builds a new repository stream and calls retry on it to
 * start the load. pagedListData, changeLiveData, changeDoing and changeMsg switch to the newest
 * stream, so each post replaces the previous one.
 */
package com.pelralia.aucmanew.client.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.inspection.add.agentlist.DeviceChangeShopRep

class EditCheckInfoModel : BaseViewModel() {

    private val param = MutableLiveData<Param>()
    private val editCheckInfoData = Transformations.map(param) {
        EditCheckInfoRepository(it).dataSteam.also { dataSteam -> dataSteam.retry() }
    }

    val pagedListData = Transformations.switchMap(editCheckInfoData) { it.data }!!

    fun setParam(p: Param) {
        // postValue hands the value to the main thread, so if several posts arrive quickly,
        // observers may see only the last.
        param.postValue(p)
    }

    class Param(
        var dealerId: String,
        var code: String = "",
        var pageNum: Int = 1,
        var pageSize: Int = 5
    )


    //修改设备所属门店
    private var changeParam = MutableLiveData<ChangeParam>()
    private var changeDataStream = Transformations.map(changeParam) {
        /**
         * Both ids are forced non-null, so a ChangeParam with a null deviceId or shopId throws
         * once the map runs.
         */
        DeviceChangeShopRep(it.deviceId!!, it.shopId!!).dataSteam
            .also { dataSteam -> dataSteam.retry() }
    }
    var changeLiveData = Transformations.switchMap(changeDataStream) { it.data }
    var changeDoing = Transformations.switchMap(changeDataStream) { it.networkDoing }
    var changeMsg = Transformations.switchMap(changeDataStream) { it.msg }
    fun setChangeParam(p: ChangeParam) {
        changeParam.postValue(p)
    }

    class ChangeParam(
        var deviceId: String?,
        var shopId: String?
    )
}
