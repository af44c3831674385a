/*
 * Builds the password-change request for BaseRepository: dataCall creates the Retrofit call with
 * the old and new password, and toData passes on only responses whose success is true, otherwise
 * posting the server message to msg and returning null.
 */
package com.pelralia.aucmanew.client.my.modifypwd

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class ModifyPwdRep(
    var oldPwd: String,
    var newPwd: String
): BaseRepository<BaseBean<Any>, BaseBean<Any>>() {

    override fun dataCall(): Call<BaseBean<Any>> {
        return retrofitService.UserUpdatePassword(oldPwd, newPwd)
    }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        return if (data.success == true) data else {
            msg.postValue(data.msg)
            null
        }
    }
}
