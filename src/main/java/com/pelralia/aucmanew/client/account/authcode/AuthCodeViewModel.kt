/*
 * Turns auth-code and new-password parameters into repository data streams, and exposes each
 * stream's result, busy flag and message as LiveData. Posting a param makes the mapped LiveData
 * build one new repository stream. Its three switchMap outputs then follow that stream and drop
 * the previous one. The map runs only while at least one output is observed.
 */
package com.pelralia.aucmanew.client.account.authcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.client.account.newpwd.NewPwdRep
import com.pelralia.aucmanew.client.account.newpwd.PwdParam

class AuthCodeViewModel : BaseViewModel() {

    //获取验证码
    private val authCodeParamLiveData = MutableLiveData<AuthCodeParam>()
    private var authCodeDataStream =
        Transformations.map(authCodeParamLiveData) { data ->
            AuthCodeRep(data).dataSteam.apply {
                // Runs once per posted param, not once per observer, since all three outputs share
                // this mapped stream.
                retry.invoke()
            }
        }
    var authCodeLiveData: LiveData<String> = Transformations.switchMap(authCodeDataStream) { data ->
        data.data
    }

    //获取验证码状态
    var authCodeDoing: LiveData<Boolean> = Transformations.switchMap(authCodeDataStream) { data ->
        data.networkDoing
    }

    //获取验证码信息
    var lauthCodeMsg: LiveData<String> = Transformations.switchMap(authCodeDataStream) { data ->
        data.msg
    }


    //设置新密码和确认
    private val pwdParamLiveData = MutableLiveData<PwdParam>()
    private var pwdDataStream =
        Transformations.map(pwdParamLiveData) { data ->
            NewPwdRep(
                data.pwd,
                data.phone,
                data.code
            ).dataSteam.apply {
                retry.invoke()
            }
        }
    var pwdLiveData: LiveData<Any> = Transformations.switchMap(pwdDataStream) { data ->
        data.data
    }

    //设置新密码和确认状态
    var pwdDoing: LiveData<Boolean> = Transformations.switchMap(pwdDataStream) { data ->
        data.networkDoing
    }

    //设置新密码和确认信息
    var pwdMsg: LiveData<String> = Transformations.switchMap(pwdDataStream) { data ->
        data.msg
    }

    fun setAuthCodeParam(p: AuthCodeParam) {
        // postValue works off the main thread; params posted before it runs collapse into the last
        // one.
        authCodeParamLiveData.postValue(p)
    }

    fun setPwdParam(p: PwdParam){
        pwdParamLiveData.postValue(p)
    }

}
