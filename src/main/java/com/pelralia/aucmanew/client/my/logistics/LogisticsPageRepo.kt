/*
 * Adapts the paged logistics endpoint for one order to BasePageRepository. pageCall fetches a page
 * by order id, page number and page size, while the other overrides read the response envelope.
 */
package com.pelralia.aucmanew.client.my.logistics

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.Logistics
import com.pelralia.aucmanew.api.LogisticsPage
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import retrofit2.Call

class LogisticsPageRepo(val orderId: String) : BasePageRepository<BaseBean<LogisticsPage>,Logistics>(5) {
    override fun success(response: BaseBean<LogisticsPage>) = response.success == true

    /**
     * A response with no data counts as a total of 0.
     */
    override fun totalNumber(response: BaseBean<LogisticsPage>): Int = response.data?.total ?: 0

    /**
     * Expects data to be present; if data is null, the !! throws.
     */
    override fun result(response: BaseBean<LogisticsPage>): List<Logistics> = response.data!!.list

    override fun pageCall(
        pageNumber: Int,
        pageSize: Int
    ): Call<BaseBean<LogisticsPage>> {
        return retrofitService.LogisticsPage(orderId,pageNumber,pageSize)
    }

}
