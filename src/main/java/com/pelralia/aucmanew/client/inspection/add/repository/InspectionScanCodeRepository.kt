/*
 * Fetches a device by its scanned code and turns a successful response into an
 * InspectionMsgViewBean for the inspection screen. dataCall builds the request, and toData checks
 * the response and either returns the mapped bean or posts a message to msg and returns null.
 */
package com.pelralia.aucmanew.client.inspection.add.repository

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScan
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

/**
 * code is passed unchanged as the only argument of the DeviceScanCode request.
 */
class InspectionScanCodeRepository(val code:String):BaseRepository<BaseBean<DeviceScan>,InspectionMsgViewBean>() {
    override fun dataCall(): Call<BaseBean<DeviceScan>> =retrofitService.DeviceScanCode(code)
    override fun toData(data: BaseBean<DeviceScan>): InspectionMsgViewBean? {
        // A success flag of false or null posts the server's msg and returns null.
        if(data.success!=true){
            msg.postValue(data.msg)
            return null
        }
        // Null data falls through to return null with no message, while any exception from
        // parseToViewBean, such as a required field being null, posts a device-not-found message.
        try { data.data?.let { return parseToViewBean(it) }
        }catch ( e:Exception){
            msg.postValue("没有找到设备！")
            return null
        }
        return null
    }

    companion object{
        /**
         * Every field except purity and dealer is force-unwrapped, so a single null one throws;
         * dealer and shop are read directly.
         */
        fun parseToViewBean(data:DeviceScan):InspectionMsgViewBean{
            val purity =data.purity
            val id =data.id!!
            val assetNumber =data.assetNumber!!
            val rfid =data.rfid!!
            val deviceNumber =data.deviceNumber!!
            val brandName =data.brandName!!
            val productModel =data.productModel!!
            val launchYear =data.launchYear!!
            // The shop's locationTypeName is used twice, once here and again as the last
            // StoreViewBean field.
            val locationTypeName =data.shop.locationTypeName!!
            val dealer =data.dealer
            val dealerName =data.dealer.name!!
            val dealerAddr =data.dealer.fullAddress!!
            val dealerPerson =data.dealer.contacts!!
            val dealerTel =data.dealer.phone!!
            val shop =StoreViewBean(data.shop.id!!,data.shop.code!!,data.shop.name!!,data.shop.address!!,
                data.shop.contact!!,data.shop.contactPhone!!,data.shop.channelOne!!,
                data.shop.channelTwo!!,data.shop.locationTypeName!!)
            // Arguments are positional, so their order must match the InspectionMsgViewBean
            // constructor.
            return InspectionMsgViewBean(
                purity,id, assetNumber,rfid, deviceNumber, brandName, productModel, launchYear,
                locationTypeName,dealer,dealerName,dealerAddr,dealerPerson,dealerTel,shop)
        }
    }
}
