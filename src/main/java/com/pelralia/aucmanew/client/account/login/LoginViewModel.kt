/*
 * Drives login and user-info requests from parameter LiveData: each posted parameter makes map
 * build a fresh repository stream and start it through retry, and switchMap repoints the exposed
 * data, in-progress and message LiveData to that newest stream.
 */
package com.pelralia.aucmanew.client.account.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.pelralia.aucmanew.api.Login
import com.pelralia.aucmanew.api.UserInfo
import com.pelralia.aucmanew.base.BaseViewModel
import com.pelralia.aucmanew.base.DataSteam

class LoginViewModel : BaseViewModel() {

    /**         login         */
    private val loginParamLiveData = MutableLiveData<LoginParam>()
    private var loginDataStream =
        Transformations.map(loginParamLiveData, fun(param): DataSteam<Login> {
            // The map runs only while a switchMap output is observed, so a LoginParam posted with
            // no observers starts no request.
            return LoginRep(param).dataSteam.apply {
                retry.invoke()
            }
        })
    var loginLiveData: LiveData<Login> = Transformations.switchMap(loginDataStream) { it.data }
    var loginDoing = Transformations.switchMap(loginDataStream) { it.networkDoing }
    var loginMsg = Transformations.switchMap(loginDataStream) { it.msg }

    fun setLoginParam(p: LoginParam) {
        // postValue may be called off the main thread; several posts before it runs keep only the
        // last parameter.
        loginParamLiveData.postValue(p)
    }

    /**          userInfo         */
    private val useInfoParam = MutableLiveData<Int>()

    private var infoDataStream = Transformations.map(useInfoParam) {
        UserInfoRep().dataSteam.apply {
            retry.invoke()
        }
    }
    var userInfoLiveData: LiveData<UserInfo> = Transformations.switchMap(infoDataStream) { it.data }
    var userInfoDoing = Transformations.switchMap(infoDataStream) { it.networkDoing }
    var userInfoMsg = Transformations.switchMap(infoDataStream) { it.msg }

    fun setUserInfoParam(p: Int) {
        useInfoParam.postValue(p)
    }


}
