/*
 * Runs the same Param-to-paged-results chain on top of BaseViewModel and is declared open. A
 * posted Param yields a repository stream whose data, networkDoing and msg are exposed through
 * switchMap, so observers always read the stream of the latest query.
 */
package com.pelralia.aucmanew.client.device.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.device.list.rep.DeviceItemViewBean
import com.pelralia.aucmanew.client.device.list.rep.DeviceListRepository
import com.pelralia.aucmanew.client.device.list.rep.DeviceListViewModel

open class DeviceListSearchViewModel : BaseViewModel() {

    val param = MutableLiveData<DeviceListViewModel.Param>()

    private val listDataSteam: LiveData<DataSteam<PagedList<DeviceItemViewBean>>>

    var deviceListData: LiveData<PagedList<DeviceItemViewBean>>
    var deviceDoing: LiveData<Boolean>
    var deviceMsg: LiveData<String>

    init {
        // each new param builds a fresh repository stream and starts loading right away
        listDataSteam = Transformations.map(param) {
            DeviceListRepository(it).dataSteam.apply { retry() }
        }
        // switchMap drops the previous stream's source when a new one arrives, so pages, loading
        // state and messages from an earlier query stop reaching observers.
        deviceListData = Transformations.switchMap(listDataSteam) { it.data }
        deviceDoing = Transformations.switchMap(listDataSteam) { it.networkDoing }
        deviceMsg = Transformations.switchMap(listDataSteam) { it.msg }
    }

    fun setParam(p: DeviceListViewModel.Param) {
        // postValue hands the value to the main thread, and if several Params are posted before it
        // runs, only the last one is delivered.
        param.postValue(p)
    }
}
