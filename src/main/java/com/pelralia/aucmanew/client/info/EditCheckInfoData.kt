package com.pelralia.aucmanew.client.info

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/** 变更网点条件分页返回的data数据 */
@Parcelize
data class EditCheckInfoData(
    var address: String?,
    var channelInfo: String?,
    var channelOne: String?,
    var channelTwo: String?,
    var code: String?,
    var contact: String?,
    var contactPhone: String?,
    var id: String?,
    var locationTypeName: String?,
    var name: String?
) : Parcelable
