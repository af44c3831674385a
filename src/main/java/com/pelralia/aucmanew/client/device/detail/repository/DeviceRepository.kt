/*
 * Supplies the Retrofit call for one device's detail by id and converts its response: a successful
 * body is flattened into base and agent view beans wrapped in DeviceMsgViewBean, while a failed
 * one posts its message to the inherited msg LiveData and returns null.
 */
package com.pelralia.aucmanew.client.device.detail.repository

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceDetail
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class DeviceRepository(var id: String) :
    BaseRepository<BaseBean<DeviceDetail>, DeviceMsgViewBean>() {
    override fun dataCall(): Call<BaseBean<DeviceDetail>> {
        return retrofitService.DeviceDetail(id)
    }

    override fun toData(data: BaseBean<DeviceDetail>): DeviceMsgViewBean? {
        // Comparing with true makes a null success flag count as failure; on success data.data
        // must be non-null, or each !! throws.
        return if (data.success == true) {
            val list = data.data!!.dealer.departmentName.split("-")
            val size = list.size
            // Department name levels separated by "-", padded to five entries
            val nameList: MutableList<String> = mutableListOf("", "", "", "", "")
            for (i in 0 until minOf(size, nameList.size)) {
              nameList[i] = list[i]
            }
            val deviceBean = DeviceBaseMsgViewBean(
                assetNo = data.data!!.assetNumber,
                model = data.data!!.productModel,
                brand = data.data!!.brandName,
                deivceType = data.data!!.modelName,
                address = data.data!!.locationAddress,
            )
            val agentBean = DeviceAgentMsgViewBean(
                data.data!!.areaName,
                data.data!!.provinceName,
                data.data!!.cityName,
                data.data!!.dealer.name,
                data.data!!.dealer.fullAddress,
                data.data!!.dealer.contacts,
                data.data!!.dealer.phone,
                data.data!!.shop.name,
                data.data!!.shop.address,
                data.data!!.shop.contact,
                data.data!!.shop.contactPhone,
                data.data!!.shop.channelInfo,
                data.data!!.shop.locationTypeName,
                nameList[4],
                nameList[3],
                nameList[2],
                nameList[1],
                nameList[0],
                data.data!!.shop.channelOne,
                data.data!!.shop.channelTwo
            )

            DeviceMsgViewBean(
                deviceBean, agentBean
            )
        } else {
            // postValue lets the message reach observers even when toData runs off the main
            // thread.
            msg.postValue(data.msg)
            null
        }
    }

}
