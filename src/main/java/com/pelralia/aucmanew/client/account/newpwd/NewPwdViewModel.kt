/*
 * Turns each posted PwdParam into a new NewPwdRep request and exposes its result, progress flag
 * and message as three LiveData streams that follow the latest request.
 */
package com.pelralia.aucmanew.client.account.newpwd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class NewPwdViewModel : BaseViewModel() {

    private val pwdParamLiveData = MutableLiveData<PwdParam>()
    /**
     * The map runs, and retry starts the request, only while a stream built on it is observed.
     * Each new parameter replaces the previous request's streams.
     */
    private var pwdDataStream: LiveData<DataSteam<Any>> = Transformations.map(pwdParamLiveData) {
        NewPwdRep(it.pwd,it.phone,it.code).run {
            dataSteam.apply {
                retry.invoke()
            }
        }
    }
    var pwdLiveData: LiveData<Any> = Transformations.switchMap(pwdDataStream) {
        it.data
    }
    var pwdDoing: LiveData<Boolean> = Transformations.switchMap(pwdDataStream) {
        it.networkDoing
    }
    var pwdMsg: LiveData<String> = Transformations.switchMap(pwdDataStream) {
        it.msg
    }

    fun setPwdParam(p: PwdParam){
        pwdParamLiveData.postValue(p)
    }

}
