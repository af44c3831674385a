/*
 * Turns a query Param into paged device results: posting a Param runs a LiveData chain that builds
 * a repository stream for that query. Three switchMap outputs expose that stream's page list, busy
 * flag and message.
 */
package com.pelralia.aucmanew.client.device.list.rep

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.pelralia.aucmanew.base.DataSteam

class DeviceListViewModel : ViewModel() {

    /**
     * The defaults give code "", pageNum 1 and pageSize 5, so Param(code) asks for a first page of
     * five items.
     */
    class Param(var code: String = "", var pageNum: Int = 1, var pageSize: Int = 5)

    val param = MutableLiveData<Param>()

    private val listDataSteam: LiveData<DataSteam<PagedList<DeviceItemViewBean>>>

    var deviceListData: LiveData<PagedList<DeviceItemViewBean>>
    var deviceDoing: LiveData<Boolean>
    var deviceMsg: LiveData<String>

    init {
        // each new param builds a fresh repository stream and starts loading right away
        listDataSteam = Transformations.map(param) {
            DeviceListRepository(it).dataSteam.apply { retry() }
        }
        /**
         * The map upstream runs only while one of these outputs has an active observer, so no
         * repository is built until something observes them.
         */
        deviceListData = Transformations.switchMap(listDataSteam) { it.data }
        deviceDoing = Transformations.switchMap(listDataSteam) { it.networkDoing }
        deviceMsg = Transformations.switchMap(listDataSteam) { it.msg }
    }

    fun setParam(p: Param) {
        param.postValue(p)
    }
}
