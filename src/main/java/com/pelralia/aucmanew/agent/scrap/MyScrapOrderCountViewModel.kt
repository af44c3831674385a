/*
 * Loads the per-tab scrap order totals. Each getCount posts to param, the map step builds a new
 * ScrapNumberRepo and starts its fetch through retry, and switchMap forwards that repo's data.
 * Nothing is fetched unless data has an active observer.
 */
package com.pelralia.aucmanew.agent.scrap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pelralia.aucmanew.api.DeviceScrapListCount
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.my.order.ScrapNumberRepo

class MyScrapOrderCountViewModel : ViewModel() {

    val param = MutableLiveData<Int>()
    val repo: LiveData<DataSteam<DeviceScrapListCount>> = Transformations.map(param) {
        val dataSteam = ScrapNumberRepo().dataSteam
        dataSteam.retry.invoke()
        dataSteam
    }
    val data: LiveData<DeviceScrapListCount> = Transformations.switchMap(repo) { it.data }

    fun getCount(){
        param.postValue(0)
    }

}
