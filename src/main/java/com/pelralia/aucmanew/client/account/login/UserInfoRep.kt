/*
 * Fetches user info through the Retrofit service and unwraps the BaseBean response for
 * BaseRepository.
 */
package com.pelralia.aucmanew.client.account.login

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.UserInfo
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class UserInfoRep : BaseRepository<BaseBean<UserInfo>, UserInfo>() {
    override fun dataCall(): Call<BaseBean<UserInfo>> {
        return retrofitService.UserInfo()
    }

    override fun toData(data: BaseBean<UserInfo>): UserInfo? {
        // A null success counts as failure: the server message goes to msg and null is returned.
        return if (data.success == true) {
            data.data
        } else {
            msg.postValue(data.msg)
            null
        }
    }

}
