/*
 * Pages through the agent list for AgentListSelectViewModel. It sends param.code with the page
 * number and size that BasePageRepository asks for, then maps each response to a success flag, a
 * total and the rows.
 */
package com.pelralia.aucmanew.client.inspection.add.agentlist

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.BaseListBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import retrofit2.Call

class AgentListSelectRep(
    param: AgentListSelectViewModel.Param,
) : BasePageRepository<BaseBean<BaseListBean<AgentItemBean>>, AgentItemBean>(param.pageSize) {
    /**
     * Mutable, so pageCall sends whatever param holds when the next page is requested.
     */
    var param: AgentListSelectViewModel.Param = param

    override fun success(response: BaseBean<BaseListBean<AgentItemBean>>): Boolean {
        // A null success flag counts as failure.
        return response.success ?: false
    }

    override fun totalNumber(response: BaseBean<BaseListBean<AgentItemBean>>): Int {
        // Missing data counts as a total of zero.
        return response.data?.total ?: 0
    }

    override fun result(response: BaseBean<BaseListBean<AgentItemBean>>): List<AgentItemBean> {
        return response.data!!.list

    }

    override fun pageCall(
        pageNumber: Int,
        pageSize: Int,
    ): Call<BaseBean<BaseListBean<AgentItemBean>>> {
        return retrofitService.AgentList(param.code, pageNumber, pageSize)
    }


}
