package com.pelralia.aucmanew.client.inspection.add.repository

import android.os.Parcelable

import com.pelralia.aucmanew.api.DeviceScan

import kotlinx.android.parcel.Parcelize

/**
 * 扫一扫 返回结果
 */
@Parcelize
data class InspectionMsgViewBean(
    // 需要净水器 1:需要 0：不需要
    var purityNeed: Int,
    var deviceId: String,
    // 资产编号
    var assetNo: String,
    var chidCode: String,
    var barCode: String,
    var brand: String,
    var model: String,
    var putYear: String,
    var position: String,
    // 经销商信息
    val dealer: DeviceScan.ScanDealer,
    // 服务商信息
    var agentName: String,
    var agentAddr: String,
    var agentPerson: String,
    var agentTel: String,
    // 门店信息
    var storeInfo: StoreViewBean,
) : Parcelable
