/*
 * Fetches device scan results for a code and type through the shared Retrofit service and turns
 * the first result into an InspectionMsgViewBean. dataCall supplies the request and toData maps
 * its response, posting the failure text to msg and returning null when there is nothing to show.
 * parseToViewBean copies device, dealer and shop fields into the view beans.
 */
package com.pelralia.aucmanew.client.inspection.add.repository

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScan
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import retrofit2.Call

class InspectionMsgRepository(val code: String, val type: Int) : BaseRepository<BaseBean<List<DeviceScan>>, InspectionMsgViewBean>() {
    override fun dataCall(): Call<BaseBean<List<DeviceScan>>> {
        return retrofitService.DeviceScan(code, type)
    }

    override fun toData(data: BaseBean<List<DeviceScan>>): InspectionMsgViewBean? {
        // Success must be exactly true, so a null flag counts as failure and the server's own msg
        // is posted.
        if (data.success != true) {
            msg.postValue(data.msg)
            return null
        }
        // An empty list makes get(0) throw, and so does any missing field hit by a !! in
        // parseToViewBean; both cases end here with the device-not-found message.
        try {
            // A missing list or a null first entry yields no result without a message
            val scan = data.data?.get(0) ?: return null
            return parseToViewBean(scan)

        } catch (e: Exception) {
            msg.postValue("没有找到设备！")
            return null
        }
    }

    companion object {
        fun parseToViewBean(data: DeviceScan): InspectionMsgViewBean {
            val purity = data.purity
            // Each !! below throws NullPointerException on a missing value, which the catch in
            // toData turns into the not-found message.
            val id = data.id!!
            val assetNumber = data.assetNumber!!
            val rfid = data.rfid!!
            val deviceNumber = data.deviceNumber!!
            val brandName = data.brandName!!
            val productModel = data.productModel!!
            val launchYear = data.launchYear!!
            val locationTypeName = data.shop.locationTypeName!!
            val dealer = data.dealer
            val name = data.dealer.name!!
            val fullAddress = data.dealer.fullAddress!!
            val contacts = data.dealer.contacts!!
            val phone = data.dealer.phone!!
            // The shop's locationTypeName is used twice: here as positon, and again as the outer
            // bean's position.
            val bean = StoreViewBean(
                storeId = data.shop.id!!,
                storeCode = data.shop.code!!,
                storeName = data.shop.name!!,
                storeAddr = data.shop.address!!,
                storePerson = data.shop.contact!!,
                storeTel = data.shop.contactPhone!!,
                firstChannel = data.shop.channelOne!!,
                secondChannel = data.shop.channelTwo!!,
                positon = data.shop.locationTypeName!!
                )
            // Arguments are positional, so their order must match the InspectionMsgViewBean
            // constructor. For example, rfid lands in chidCode and deviceNumber lands in barCode.
            return InspectionMsgViewBean(purity, id, assetNumber, rfid, deviceNumber, brandName, productModel, launchYear, locationTypeName, dealer, name, fullAddress, contacts, phone,bean)
        }
    }
}
