/*
 * Turns an order id into paged logistics data. Each id posted by setOrderId creates a new
 * LogisticsPageRepo, and data switches to that repo's PagedList, so a new id replaces the earlier
 * list.
 */
package com.pelralia.aucmanew.client.my.logistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.pelralia.aucmanew.api.Logistics
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class LogisticsViewModel : BaseViewModel(){
    private val orderId = MutableLiveData<String>()

    private val repo: LiveData<DataSteam<PagedList<Logistics>>> =
        Transformations.map(orderId){
            LogisticsPageRepo(it).dataSteam.apply {
                // retry is invoked right away on each new stream, as soon as the id maps to it.
                retry.invoke()
            }
        }

    val data: LiveData<PagedList<Logistics>> =
        Transformations.switchMap(repo){
            it.data
        }

    fun setOrderId(orderId: String){
        // postValue delivers the id on the main thread later, so it can be called from any thread.
        this.orderId.postValue(orderId)
    }



}
