/*
 * Runs order-detail loading, the submit, cannel, reject and pass order actions, and a
 * product-message load as separate LiveData pipelines. Each pipeline follows the same path: a
 * setter posts a parameter, a map builds a new repository stream and starts its request by
 * invoking retry, and switchMap fields point observers at that stream's data, networkDoing and
 * msg. The pipelines share no state, so their calls can come in any order.
 */
package com.pelralia.aucmanew.client.my.order_approval

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.client.my.order_editproduct.ProductMsgRep

class OrderDetailViewModel():BaseViewModel(){

    private val param = MutableLiveData<String>()
    /**
     * Transformations.map only runs while a downstream LiveData is observed, so setting an id with
     * nothing observing the detail fields sends no request; each new id builds a fresh
     * OrderDetailRep.
     */
    private val detailDataStream = Transformations.map(param){
        OrderDetailRep(it).dataSteam.also { d->
            d.retry.invoke()
        }
    }
    /**
     * switchMap detaches from the previous stream, so after a second id, results that the first
     * request emits later no longer reach observers.
     */
    var detailLiveData = Transformations.switchMap(detailDataStream){it.data}
    var detailDoing = Transformations.switchMap(detailDataStream){it.networkDoing}
    var detailMsg = Transformations.switchMap(detailDataStream){it.msg}
    fun setParam(id:String){
        // postValue hands the id to the main thread, and two posts made before delivery keep only
        // the last id.
        param.postValue(id)
    }

    private val submitParam = MutableLiveData<String>()
    private val submitDataStream = Transformations.map(submitParam){
        OrderSubmitRep(it).dataSteam.also { d->
            d.retry.invoke()
        }
    }
    var submitLiveData = Transformations.switchMap(submitDataStream){it.data}
    var submitDoing = Transformations.switchMap(submitDataStream){it.networkDoing}
    var submitMsg = Transformations.switchMap(submitDataStream){it.msg}
    fun setSubmitParam(id:String){
        submitParam.postValue(id)
    }

    private val cannelParam = MutableLiveData<String>()
    private val cannelDataStream = Transformations.map(cannelParam){
        OrderCannelRep(it).dataSteam.also { d->
            d.retry.invoke()
        }
    }
    var cannelLiveData = Transformations.switchMap(cannelDataStream){it.data}
    var cannelDoing = Transformations.switchMap(cannelDataStream){it.networkDoing}
    var cannelMsg = Transformations.switchMap(cannelDataStream){it.msg}
    fun setCannelParam(id:String){
        cannelParam.postValue(id)
    }


    /**
     * The reject map takes one value, so the id and reason travel together in a RejectParam.
     */
    private val rejectParam = MutableLiveData<RejectParam>()
    private val rejectDataStream = Transformations.map(rejectParam){
        OrderRejectRep(it.id,it.reason).dataSteam.also { d->
            d.retry.invoke()
        }
    }
    var rejectLiveData = Transformations.switchMap(rejectDataStream){it.data}
    var rejectDoing = Transformations.switchMap(rejectDataStream){it.networkDoing}
    var rejectMsg = Transformations.switchMap(rejectDataStream){it.msg}
    fun setRejectParam(p:RejectParam){
        rejectParam.postValue(p)
    }

    private val passParam = MutableLiveData<String>()
    private val passDataStream = Transformations.map(passParam){
        OrderPassRep(it).dataSteam.also { d->
            d.retry.invoke()
        }
    }
    var passLiveData = Transformations.switchMap(passDataStream){it.data}
    var passDoing = Transformations.switchMap(passDataStream){it.networkDoing}
    var passMsg = Transformations.switchMap(passDataStream){it.msg}
    fun setPassParam(id:String){
        passParam.postValue(id)
    }

    data class PassParam(
        var id:String,
    )

    data class RejectParam(
        var id:String,
        var reason:String,
    )

    private val loadParam = MutableLiveData<Int>()
    private val loadDataStream = Transformations.map(loadParam){
        ProductMsgRep(it).dataSteam.also { d->
            d.retry.invoke()
        }
    }
    /**
     * Unlike the other pipelines, this product load exposes only its data, with no networkDoing or
     * msg streams.
     */
    var productMsgLiveData = Transformations.switchMap(loadDataStream){it.data}
    fun setLoadParam(p:Int){
        loadParam.postValue(p)
    }

}
