/*
 * Turns each posted old/new password pair into a change-password request: it builds a ModifyPwdRep
 * stream and starts it via retry. liveData, doing and msg follow whichever stream is latest.
 */
package com.pelralia.aucmanew.client.my.modifypwd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class ModifyPwdViewModel : BaseViewModel() {

    private var pwdParamLiveData = MutableLiveData<PwdParam>()
    private val pwdDataStream: LiveData<DataSteam<BaseBean<Any>>>

    init {
        // Each new parameter set starts a fresh request right away
        pwdDataStream = Transformations.map(pwdParamLiveData){
            val dataSteam = ModifyPwdRep(it.oldPwd,it.newPwd).dataSteam
            dataSteam.retry.invoke()
            dataSteam
        }
    }

    /**
     * switchMap detaches from the previous stream, so an earlier request's results stop reaching
     * observers.
     */
    var liveData: LiveData<BaseBean<Any>> =
        Transformations.switchMap(pwdDataStream){ it.data }

    var doing =
        Transformations.switchMap(pwdDataStream){ it.networkDoing }

    var msg =
        Transformations.switchMap(pwdDataStream){ it.msg }

    fun setPwdParam(p: PwdParam){
        // postValue may be called off the main thread, and pairs posted before dispatch collapse
        // into the last one.
        pwdParamLiveData.postValue(p)
    }

    class PwdParam(
        var oldPwd:String,
        var newPwd:String
    )

}
