/*
 * Wraps the forget-password call for one password, phone and code. A response code of 100 yields
 * an empty-string result, and any other code posts the server message to msg and yields null.
 */
package com.pelralia.aucmanew.client.account.newpwd

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class NewPwdRep(var newPwd:String,var phone:String,var code:String) : BaseRepository<BaseBean<Any>, Any>()  {

    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.UserForgetPassword(code,phone,newPwd)
    }

    override fun toData(data: BaseBean<Any>): Any? {
        return  if (data.code==100){
            ""
        }else{
            msg.postValue(data.msg)
            null
        }
    }
}
