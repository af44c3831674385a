/*
 * Loads inspection records page by page for a search string, with pages of 20, through the paging
 * base class. Each response yields a success flag, a total that is also posted on msg, and items
 * mapped into view beans.
 */
package com.pelralia.aucmanew.client.inspection.list.rep

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.BaseListBean
import com.pelralia.aucmanew.api.InspectionListItem
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.page.BasePageRepository
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.util.toJson
import com.pelralia.aucmanew.util.toTimeStr

import retrofit2.Call

class InspectionListRepository(var search:String) :BasePageRepository<BaseBean<BaseListBean<InspectionListItem>>,InspectionItemViewBean>(20){

    /**
     * A null success flag counts as failure.
     */
    override fun success(response: BaseBean<BaseListBean<InspectionListItem>>): Boolean =response.success?:false

    override fun totalNumber(response: BaseBean<BaseListBean<InspectionListItem>>): Int {
        val total= response.data?.total?:0
        // Posts the total on msg as a JSON message prefixed with "*-"; missing data gives 0.
        msg.postValue("*-${OrderData.Message(OrderData.Type.AGENT_AL_PASS,total.toString()).toJson()}")
        return response.data?.total?:0
    }

    override fun result(response: BaseBean<BaseListBean<InspectionListItem>>): MutableList<InspectionItemViewBean> {
        val list= mutableListOf<InspectionItemViewBean>()
        val items= response.data?.list
        for (i in 0 until(items?.size?:0)){
            val item= items!![i]
            // Null fields become empty strings, and state is always empty.
            list.add(InspectionItemViewBean(item.id?:"",item.assetNumber?:"","",item.brandName?:"",item.productModel?:"",item.dealerName?:"",item.shopName?:"",item.inspector?:"",item.inspectTime.toTimeStr()))
        }
        return list
    }

    /**
     * search is read on each page request.
     */
    override fun pageCall(
        pageNumber: Int,
        pageSize: Int
    ): Call<BaseBean<BaseListBean<InspectionListItem>>> =retrofitService.InspectionList(search,pageNumber,pageSize)
}
