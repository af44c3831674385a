/*
 * Fetches pages of stores for one dealer and code through StoreList. It tells the paging base
 * class how to read each response: its success flag, its total count and its item list.
 */
package com.pelralia.aucmanew.client.info

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.BaseListBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository

import retrofit2.Call

class EditCheckInfoRepository(var p: EditCheckInfoModel.Param) :
    BasePageRepository<BaseBean<BaseListBean<EditCheckInfoData>>, EditCheckInfoData>(5) {
    private var index = 0
    private var pageSize = 5
    override fun totalNumber(response: BaseBean<BaseListBean<EditCheckInfoData>>): Int {
        // A response without a data block reports a total of zero.
        return response.data?.total ?: 0
    }

    override fun result(response: BaseBean<BaseListBean<EditCheckInfoData>>): List<EditCheckInfoData> {
        return response.data!!.list
    }

    override fun pageCall(
        pageNumber: Int,
        pageSize: Int
    ): Call<BaseBean<BaseListBean<EditCheckInfoData>>> {
        this.pageSize = pageSize
        return retrofitService.StoreList(p.dealerId,p.code,pageNumber, pageSize)
    }

    override fun success(response: BaseBean<BaseListBean<EditCheckInfoData>>): Boolean {
        // A null success flag counts as failure.
        return response.success ?: false
    }

}
