/*
 * Loads one device scrap record by id and reshapes the server's wrapped reply into a display bean.
 * dataCall supplies the Retrofit call, and toData turns a reply into either a bean or a posted
 * message.
 */
package com.pelralia.aucmanew.client.my.scrap

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScrapDetail
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import com.pelralia.aucmanew.util.toTimeStr
import retrofit2.Call

class ScrapApprovalDetailRep(var id: String) : BaseRepository<BaseBean<DeviceScrapDetail>, DeviceScrapDetailViewBean>() {
    override fun dataCall(): Call<BaseBean<DeviceScrapDetail>> = retrofitService.DeviceScrapDetail(id)

    override fun toData(data: BaseBean<DeviceScrapDetail>): DeviceScrapDetailViewBean? {
        // A success flag that is null counts as failure, the same as false. In that case the
        // server message goes to msg and null is returned instead of a bean.
        if (data.success != true) {
            msg.postValue(data.msg)
            return null
        }

        val list = mutableListOf<VerifyHistoryViewBean>()
        // data.data is forced non-null here, so a successful reply without a body throws. A null
        // history leaves the list empty.
        data.data!!.verifyHistory?.forEach {
            list.add(VerifyHistoryViewBean(
                    it.status,it.statusName,
                    it.scrapNum,it.verifierName,
                    it.rejectReason,it.verifyTime
            ))
        }

        // Each time field is formatted only when present and otherwise passed on as null.
        // usedTimeString is passed through unformatted.
        return data.data?.run {
            DeviceScrapDetailViewBean(
                    id, assetNumber, productModel,
                    brandName, scrapReason,
                    firstPutTime?.toTimeStr(), usedTimeString,
                    submitTime?.toTimeStr(), verifyTime?.toTimeStr(),
                    list,status,rejectReason
            )
        }
    }
}
