/*
 * Fetches one after-sale record by id through the Retrofit service and flattens it into the
 * screen's view bean. dataCall supplies the request and toData converts the response, both as
 * overrides of the base repository.
 */
package com.pelralia.aucmanew.client.my.sale_after.rep

import com.pelralia.aucmanew.api.AfterSaleDetail
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import com.pelralia.aucmanew.util.toTimeStr

import retrofit2.Call

class SaleAfterRep(var id:String):
    BaseRepository<BaseBean<AfterSaleDetail>, AfterSaleDetailViewBean>(){
    override fun dataCall(): Call<BaseBean<AfterSaleDetail>> = retrofitService.AfterSaleDetail(id)

    override fun toData(data: BaseBean<AfterSaleDetail>): AfterSaleDetailViewBean? {
        // A success of false or null posts the server message, and a true success with a null
        // payload returns null without posting anything.
        if (data.success==true){
            return data.data?.run {
                // Arguments are positional in the bean's order, so the approver field gets name
                // and phone joined by one space, and all four times go through toTimeStr.
                AfterSaleDetailViewBean(
                    status,
                    assetNumber,
                    productModel,
                    brandName,
                    faultInfo,
                    "$personInfoName $personInfoPhone",
                    shopName,
                    shopAddress,
                    repairName,
                    factoryAfterSale,
                    repairEffectName,
                    submitTime.toTimeStr(),
                    dispatchTime.toTimeStr(),
                    repairCompletionTime.toTimeStr(),
                    evaluateTime.toTimeStr(),
                    evaluateStatusName,
                    evaluateInfo
                )
            }
        }else{
            msg.postValue(data.msg)
        }
        return null
    }
}
