/*
 * Loads the after-sale detail for each id given to setParam. Each id builds a new repository and
 * retries its stream, and the three public LiveData follow that stream's data, progress and
 * message.
 */
package com.pelralia.aucmanew.client.my.sale_after.rep

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel

class SaleAfterViewModel: BaseViewModel() {
    private val idLiveData=MutableLiveData<String>()
    private val detailDataStream=
        Transformations.map(idLiveData) {
            SaleAfterRep(it).dataSteam.apply {
                retry()
            }
        }
    var detailLiveData=Transformations.switchMap(detailDataStream) {
        it.data
    }
    var detailDoing=Transformations.switchMap(detailDataStream) {
        it.networkDoing
    }
    var detailMsg=Transformations.switchMap(detailDataStream) {
        it.msg
    }
    fun setParam(id:String){
        idLiveData.postValue(id)
    }
}
