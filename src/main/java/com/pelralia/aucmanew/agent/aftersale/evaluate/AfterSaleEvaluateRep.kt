/*
 * Sends one evaluation (rating, remark text, job id) and reduces the reply to whether it
 * succeeded.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

import com.pelralia.aucmanew.api.AfterSaleEvaluate
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class AfterSaleEvaluateRep(var param: ParamEvaluate): BaseRepository<BaseBean<AfterSaleEvaluate>,Boolean>() {
    override fun dataCall(): Call<BaseBean<AfterSaleEvaluate>> {
        return retrofitService.AfterSaleEvaluate(param.isOk,param.content, param.id)
    }
    override fun toData(data: BaseBean<AfterSaleEvaluate>): Boolean {
        // The server message is posted on every reply, success or not, so the screen toasts it
        // either way; a null success returns false.
        msg.postValue(data.msg)
        return data.success == true
    }

}
