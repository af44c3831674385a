/*
 * Adapts login to BaseRepository: dataCall builds the Retrofit call from LoginParam, and toData
 * unwraps the BaseBean reply into a Login or reports its message.
 */
package com.pelralia.aucmanew.client.account.login

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.Login
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class LoginRep(var param: LoginParam) : BaseRepository<BaseBean<Login>, Login>() {

    /**
     * The arguments go in password-first order, then username.
     */
    override fun dataCall(): Call<BaseBean<Login>> =  retrofitService.Login(param.password, param.username)

    override fun toData(data : BaseBean<Login>): Login? {
        // A null or false success counts as failure: the server message is posted to msg and null
        // is returned instead of data.
        if (data.success != true) {
            msg.postValue(data.msg)
            return null
        }
        return data.data
    }

}
