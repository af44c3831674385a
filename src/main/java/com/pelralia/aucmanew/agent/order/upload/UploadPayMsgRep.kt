/*
 * Uploads payment remittance details for an order. dataCall turns each remit entry into a
 * brandId/images pair, wraps the pairs with the id, person and phone in a request body, and calls
 * OrderImageUpload. toData then passes successful responses through and posts the server message
 * otherwise, returning null.
 */
package com.pelralia.aucmanew.agent.order.upload

import android.os.Parcelable

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.OrderImageUploadDetail
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository

import kotlinx.android.parcel.Parcelize

import retrofit2.Call

class UploadPayMsgRep(
    var id: String,
    var remitPerson: String,
    var remitPhone: String,
    var remitInfos: List<OrderImageUploadDetail.OrderImageUploadDetailRemitInfos>
) : BaseRepository<BaseBean<Any>, BaseBean<Any>>(

) {
    override fun dataCall(): Call<BaseBean<Any>> {
        val list = ArrayList<RemitInfo>().apply {
            remitInfos?.let {
                // Each entry must have a non-null brandId and images, or !! throws a
                // NullPointerException before any request is made.
                it.forEach { remitInfo ->
                    add(
                        RemitInfo(
                            brandId = remitInfo.brandId!!,
                            images = remitInfo.images!!
                        )
                    )
                }
            }
        }
        return retrofitService.OrderImageUpload(
            Body(
                id = id,
                remitPerson = remitPerson,
                remitPhone = remitPhone,
                remitInfos = list
            )
        )
    }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // A null success counts as failure, since only an explicit true is accepted.
        return if (data.success != true) {
            msg.postValue(data.msg)
            null
        } else {
            data
        }
    }

    class Body(
        val id: String,
        val remitPerson: String,
        val remitPhone: String,
        val remitInfos: ArrayList<RemitInfo>
    )

    @Parcelize
    data class RemitInfo(
        val brandId: String,
        val images: String
    ): Parcelable

}
