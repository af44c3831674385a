/*
 * Loads one inspection record by id and converts the server reply into a view bean with a
 * base-info part and an agent/store part. dataCall supplies the request for the stored id, and
 * toData turns the parsed reply into the bean. On failure, toData posts the server message to msg
 * and returns null. Running the call and publishing its result are handled by BaseRepository.
 */
package com.pelralia.aucmanew.client.inspection.detail.repository

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.InspectionDetail
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import com.pelralia.aucmanew.util.toTimeStr
import com.pelralia.aucmanew.widget.photoutil.Photo
import retrofit2.Call

class InspectionRepository(
     var id:String
) : BaseRepository<BaseBean<InspectionDetail>,
        InspectionMsgViewBean>() {

    /**
     * A new call is built on every invocation from the current id, so changing the var id affects
     * only later requests.
     */
    override fun dataCall(): Call<BaseBean<InspectionDetail>> {
        return retrofitService.InspectionDetail(id)
    }

    override fun toData(data: BaseBean<InspectionDetail>): InspectionMsgViewBean? {
        // A null success flag counts as failure, just like false; on success the payload is
        // expected to be non-null.
        if (data.success == true) {
            val item = data.data!!
            // Only the first image of each group is shown
            val photos = mutableListOf<Photo>()
            // Each image group adds at most one Photo, so pics holds zero to three entries, in
            // door, general, asset order; e.g. doorImages [a, b] with the other groups empty or
            // null gives just Photo(a, a).
            item.doorImages?.let {
                if (item.doorImages!!.isNotEmpty()) {
                    photos.add(Photo(item.doorImages!![0], item.doorImages!![0]))
                }
            }
            item.images?.let {
                if (item.images!!.isNotEmpty()) {
                    photos.add(Photo(item.images!![0], item.images!![0]))
                }
            }
            item.assetImages?.let {
                if (item.assetImages!!.isNotEmpty()) {
                    photos.add(Photo(item.assetImages!![0], item.assetImages!![0]))
                }
            }

            // Fields are copied across unchanged except inspectTime, formatted by toTimeStr,
            // phaseNumber, turned into text (null stays null), and remark, which shows "-" when
            // absent.
            return InspectionMsgViewBean(
                InspectionBaseMsgViewBean(
                    assetNo = item.assetNumber,
                    chipNumber = item.rfid,
                    barCode = item.deviceNumber,
                    brand = item.brandName,
                    deviceModel = item.productModel,
                    putYear = item.launchYear,
                    position = item.locationType,
                    inspectionPerson = item.inspector,
                    inspectionTime = item.inspectTime.toTimeStr(),
                    inspectionAddr = item.address,
                    inspectionWay = item.typeName,
                    workOk = item.normalName,
                    displayPurity = item.specialDegree,
                    sku = item.phaseNumber?.toString(),
                    otherProducts = item.competeProductName,
                    hygiene = item.cleanName,
                    materials = item.helpMaterielName,
                    waterFill = item.fullWaterName,
                    pics = photos,
                    remeak = item.remark ?: "-"
                ),
                InspectionAgentMsgViewBean(
                    agentName = item.dealerName,
                    storeName = item.shopName,
                    storeAddr = item.shopAddress,
                    contectName = item.shopContacts,
                    contectTel = item.shopPhone,
                    firstChannel = item.channelType,
                    secondChannel = item.channelTypeTwo
                )
            )
        } else
            msg.postValue(data.msg)
        // Reached only on the failure branch, after the message has been posted.
        return null
    }
}
