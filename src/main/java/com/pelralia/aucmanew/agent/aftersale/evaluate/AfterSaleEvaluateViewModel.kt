/*
 * Turns each posted ParamEvaluate into a new evaluation stream. It exposes that stream's result,
 * network-busy flag and message, and switches to the newest stream on each submission.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class AfterSaleEvaluateViewModel : BaseViewModel(){
    private var param = MutableLiveData<ParamEvaluate>()

    /**
     * Each submission builds a fresh AfterSaleEvaluateRep, so tapping submit twice starts two
     * streams and only the latest stays observed.
     */
    private var submitDataStream: LiveData<DataSteam<Boolean>> = Transformations.map(param) {
        val value = AfterSaleEvaluateRep(it).dataSteam
        value.retry()
        value
    }
    var submitIsOk: LiveData<Boolean> = Transformations.switchMap(submitDataStream) { it.data }

    var doing: LiveData<Boolean> = Transformations.switchMap(submitDataStream) { it.networkDoing }
    var msg: LiveData<String> = Transformations.switchMap(submitDataStream) { it.msg }

    fun setParam(p: ParamEvaluate) {
        param.postValue(p)
    }
}
