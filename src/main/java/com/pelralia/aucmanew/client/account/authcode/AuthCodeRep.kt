/*
 * Sends the phone number to the UserSendSms endpoint and turns the response into a String. Any
 * code other than 100 becomes null, and its message is posted.
 */
package com.pelralia.aucmanew.client.account.authcode

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.makeRetrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class AuthCodeRep(var p: AuthCodeParam) : BaseRepository<BaseBean<String>, String>() {
    override fun dataCall(): Call<BaseBean<String>> {
        return makeRetrofitService().UserSendSms(p.phone)
    }

    override fun toData(mData: BaseBean<String>): String? {
        when (mData.code) {
            100 -> {
                // Success never yields null here: missing data becomes an empty string, so null
                // marks only failure.
                return mData.data ?: ""
            }
            else -> {
                msg.postValue(mData.msg)
                return null
            }
        }
    }
}
