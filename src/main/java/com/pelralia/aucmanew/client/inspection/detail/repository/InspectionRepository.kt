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

    override fun dataCall(): Call<BaseBean<InspectionDetail>> {
        // Fully qualified so the call resolves to the api function returning a Call, not to the
        // imported InspectionDetail type.
        return com.pelralia.aucmanew.api.InspectionDetail(id)
    }

    override fun toData(data: BaseBean<InspectionDetail>): InspectionMsgViewBean? {
        // Only an explicit true counts as success; a null flag takes the failure branch. A
        // successful response with null data throws here.
        if (data.success == true) {
            val item = data.data!!
            // Only the first image of each group is shown
            val photos = mutableListOf<Photo>()
            // Groups are added in the order door, images, asset. A null or empty group is skipped,
            // so the list holds zero to three photos, each using the same URL for both Photo
            // arguments.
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

            val bean = InspectionMsgViewBean(
                InspectionBaseMsgViewBean(
                    assetNumber = item.assetNumber,
                    rfid = item.rfid,
                    deviceNumber = item.deviceNumber,
                    brandName = item.brandName,
                    productModel = item.productModel,
                    launchYear = item.launchYear,
                    locationType = item.locationType,
                    inspector = item.inspector,
                    inspectTime = item.inspectTime.toTimeStr(),
                    address = item.address,
                    typeName = item.typeName,
                    normalName = item.normalName,
                    specialDegree = item.specialDegree,
                    phaseNumber = item.phaseNumber.toString(),
                    competeProductName = item.competeProductName,
                    cleanName = item.cleanName,
                    helpMaterielName = item.helpMaterielName,
                    fullWaterName = item.fullWaterName,
                    images = photos,
                    remark = item.remark ?: "-"
                ),
                InspectionAgentMsgViewBean(
                    dealerName = item.dealerName,
                    shopName = item.shopName,
                    address = item.shopAddress,
                    shopPerson = item.shopContacts,
                    shopPhone = item.shopPhone,
                    channelType = item.channelType,
                    channelTypeTwo = item.channelTypeTwo
                )
            )
            return bean
        } else
            msg.postValue(data.msg)
        return null
    }
}
