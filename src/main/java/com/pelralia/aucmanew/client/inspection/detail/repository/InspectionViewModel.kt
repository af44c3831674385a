/*
 * Turns an inspection id into observable detail data. Each id set through param builds a new
 * repository and starts its load. The three exposed LiveData then follow that repository's data,
 * loading flag and message.
 */
package com.pelralia.aucmanew.client.inspection.detail.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

open class InspectionViewModel : ViewModel() {
    val param = MutableLiveData<String>()
    // Each new id creates a repository stream and starts loading right away
    private val inspectionDataStram = Transformations.map(param) {
        val stream=InspectionRepository(it).dataSteam
        stream.retry.invoke()
        stream
    }

    var inspectionAgentData : LiveData<InspectionMsgViewBean> =
        Transformations.switchMap(inspectionDataStram) {it.data}

    var inspectionDoing =
        Transformations.switchMap(inspectionDataStram) { it.networkDoing }

    var inspectionAgentMsg =
        Transformations.switchMap(inspectionDataStram) { it.msg }

    /**
     * postValue lets callers set the id from any thread; the value reaches param on the main
     * thread.
     */
    fun setParam(p: String) {
        param.postValue(p)
    }

}
