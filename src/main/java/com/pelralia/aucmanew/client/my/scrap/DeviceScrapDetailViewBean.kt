/*
 * Parcelable holder for one scrapped device's on-screen detail, every field nullable, including
 * the verification history list, the status and the reject reason.
 */
package com.pelralia.aucmanew.client.my.scrap

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class DeviceScrapDetailViewBean constructor(
    var id: String?,
    var assetNumber: String?,
    var productModel: String?,
    var brandName: String?,
    var scrapReason: String?,
    var firstPutTime: String?,
    var usedTime: String?,
    var submitTime: String?,
    var verifyTime: String?,
    var verifyHistory: List<VerifyHistoryViewBean>?,
    var status: String?,
    var rejectReason: String?
):Parcelable
