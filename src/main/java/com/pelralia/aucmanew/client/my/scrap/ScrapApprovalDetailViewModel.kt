/*
 * Runs two requests, the scrap detail load and the reject-or-pass verdict, through one pattern.
 * Posting a parameter builds a new repository, starts its request with retry and maps to that
 * repository's stream. The switchMap views then forward the newest stream's data, networkDoing and
 * msg to observers.
 */
package com.pelralia.aucmanew.client.my.scrap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class ScrapApprovalDetailViewModel : BaseViewModel() {
    private val idLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * The map runs again on every posted id, even a repeated one. Each run creates a new
     * repository and fires a new request.
     */
    private var detailDataStream: LiveData<DataSteam<DeviceScrapDetailViewBean>> = Transformations.map(idLiveData) {
        it.let { id ->
            ScrapApprovalDetailRep(id).dataSteam.apply {
                retry.invoke()
            }
        }
    }
    /**
     * switchMap stops listening to the previous stream, so late results for an older id never
     * reach detailLiveData.
     */
    var detailLiveData: LiveData<DeviceScrapDetailViewBean> = Transformations.switchMap(detailDataStream) {
        it.data
    }
    var detailDoing: LiveData<Boolean> = Transformations.switchMap(detailDataStream) {
        it.networkDoing
    }

    var detailMsg: LiveData<String> = Transformations.switchMap(detailDataStream) {
        it.msg
    }

    /**
     * postValue hands the id over on the main thread later. Of several quick posts, only the last
     * is delivered.
     */
    fun setParam(p: String) {
        idLiveData.postValue(p)
    }

    data class RejectOrPassParam(var id: String, var state: String, var reason: String)

    private val recjectOrPassLiveData: MutableLiveData<RejectOrPassParam> = MutableLiveData()
    private var rejectOrPassDataStream: LiveData<DataSteam<BaseBean<Any>>> = Transformations.map(recjectOrPassLiveData) {
        it.let {
            ScrapRejectOrPassRep(it.id,it.state, it.reason).dataSteam.apply {
                retry.invoke()
            }
        }
    }

    fun setRejectOrPassParam(p:RejectOrPassParam){
        recjectOrPassLiveData.postValue(p)
    }


    /**
     * ScrapRejectOrPassRep returns null and posts to msg on failure. Read failures from
     * rejectOrPassMsg rather than from this wrapper.
     */
    var rejectOrPassLiveData: LiveData<BaseBean<Any>> = Transformations.switchMap(rejectOrPassDataStream) {
        it.data
    }
    var rejectOrPassDoing: LiveData<Boolean> = Transformations.switchMap(rejectOrPassDataStream) {
        it.networkDoing
    }

    var rejectOrPassMsg: LiveData<String> = Transformations.switchMap(rejectOrPassDataStream) {
        it.msg
    }
}
