/*
 * Sends the sign-agree request and maps the reply to a Boolean: true only when success is true;
 * otherwise it posts the server message to msg and returns false.
 */
package com.pelralia.aucmanew.client.my.recive

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

/*签收同意  返回是否成功*/
open class ReciveRepo(val deviceId: String): BaseRepository<BaseBean<Any>,Boolean>() {
    override fun dataCall() =  retrofitService.OrderSignAgree(deviceId)

    override fun toData(data: BaseBean<Any>): Boolean? {
        return if(data.success == true) {
            true
        }else {
            msg.postValue(data.msg)
            false
        }
    }

}
