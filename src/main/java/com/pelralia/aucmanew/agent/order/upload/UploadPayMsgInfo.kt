/*
 * Parcelable holder for an order's id, its remittance entries, payer and phone, so they can be
 * passed between Android components.
 */
package com.pelralia.aucmanew.agent.order.upload

import android.os.Parcelable

import com.pelralia.aucmanew.api.OrderDetail

import kotlinx.android.parcel.Parcelize

@Parcelize
data class UploadPayMsgInfo(
    var id: String,
    var remitInfos: List<OrderDetail.OrderDetailRemitInfos>?,
    var payer: String?,
    var phone: String?
) : Parcelable
