package com.pelralia.aucmanew.client.my.push

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class MsgPushViewModel : BaseViewModel() {

    private val pushModeLiveData = MutableLiveData<String>()
    //获取数据流
    private val pushDataStream = Transformations.map(pushModeLiveData) {
        // Each new mode builds its own MsgPushRep, and retry() starts that request at once.
        MsgPushRep(it).dataSteam.also { dataSteam -> dataSteam.retry() }
    }
    //获取返回的数据
    var pushlLiveData = Transformations.switchMap(pushDataStream){
        it.data
    }
    //获取是否在请求
    var pushDoing = Transformations.switchMap(pushDataStream){
        it.networkDoing
    }
    //获取网络请求返回信息
    var pushMsg = Transformations.switchMap(pushDataStream){
        it.msg
    }

    /**
     * 设置参数并触发请求
     */
    fun setParam(p: String) {
        // postValue hands the mode over on the main thread; if several are posted before then, only
        // the last one triggers a request.
        pushModeLiveData.postValue(p)
    }

}
