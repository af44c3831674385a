package com.pelralia.aucmanew.client.my.logistics

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.Logistics
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import retrofit2.Call

class LogisticsPageRepo(val orderId: String) : BasePageRepository<BaseBean<List<Logistics>>,Logistics>(5) {
    /**
     * A null success flag counts as failure.
     */
    override fun success(response: BaseBean<List<Logistics>>) = response.success == true

    /**
     * No total is read from this response; 0 is always reported.
     */
    override fun totalNumber(response: BaseBean<List<Logistics>>): Int = 0

    /**
     * data must be non-null here; !! throws otherwise.
     */
    override fun result(response: BaseBean<List<Logistics>>): List<Logistics> = response.data!!

    override fun pageCall(
        pageNumber: Int,
        pageSize: Int
    ): Call<BaseBean<List<Logistics>>> {
        return retrofitService.LogisticsPage(orderId,pageNumber,pageSize)
    }

}
