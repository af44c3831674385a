/*
 * Each posted id gets a fresh DeviceRepository whose load starts at once. Its data, loading flag
 * and message are exposed through switchMap, so observers only follow the latest request.
 */
package com.pelralia.aucmanew.client.device.detail.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pelralia.aucmanew.base.DataSteam

class DeviceViewModel : ViewModel() {
    val param: MutableLiveData<ParamDevice> = MutableLiveData()

    class ParamDevice(var id: String)

    private val deviceDataStram: LiveData<DataSteam<DeviceMsgViewBean>> = Transformations.map(
        param,
        Function {
            // Invoking retry immediately starts the request as soon as the stream is created.
            DeviceRepository(it.id).dataSteam.also { stream ->
                stream.retry.invoke()
            }
        })

    var deviceBaseData: LiveData<DeviceMsgViewBean> = Transformations.switchMap(
        deviceDataStram,
        Function {
            it.data
        })

    var devicenetDoing: LiveData<Boolean> = Transformations.switchMap(
        deviceDataStram,
        Function {
            it.networkDoing
        })

    var deviceBaseMsg: LiveData<String> = Transformations.switchMap(
        deviceDataStram,
        Function {
            it.msg
        })


    /**
     * postValue works from any thread; if several calls come before delivery, only the last id is
     * applied.
     */
    fun setParam(p:ParamDevice) {
        param.postValue(p)
    }

}
