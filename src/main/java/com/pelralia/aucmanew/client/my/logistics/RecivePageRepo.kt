/*
 * Loads order sign records for one order in pages through the OrderSignPage endpoint, with the
 * same response handling as LogisticsPageRepo. It also reports the total count through msg while
 * computing it.
 */
package com.pelralia.aucmanew.client.my.logistics

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.RecivePage
import com.pelralia.aucmanew.api.RecivePage.Recive
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import retrofit2.Call

class RecivePageRepo(
    val orderId: String
) : BasePageRepository<BaseBean<RecivePage>,Recive>(5) {

    override fun success(response: BaseBean<RecivePage>): Boolean = response.success == true

    override fun totalNumber(response: BaseBean<RecivePage>): Int {
        // Posts the total with a leading asterisk, for example "*12" for a total of 12, or "*0"
        // when data is missing.
        msg.postValue("*${response?.data?.total ?: 0}")
        return response?.data?.total ?: 0
    }

    override fun result(response: BaseBean<RecivePage>): List<Recive> =
        response.data?.list!!

    override fun pageCall(
        pageNumber: Int,
        pageSize: Int
    ): Call<BaseBean<RecivePage>> {
       return retrofitService.OrderSignPage(orderId, pageNumber, pageSize)
    }

}
