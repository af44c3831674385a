/*
 * Holds one scanned device record as immutable values, with its dealer and shop nested inside, so
 * the whole record can travel in an Intent or Bundle. Every field is nullable except purity,
 * dealer and shop.
 */
package com.pelralia.aucmanew.api

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The Parcelize plugin generates writeToParcel and CREATOR from the constructor properties, so any
 * field added there is parcelled too.
 */
@Parcelize
data class DeviceScan(val purity: Int,
                      val areaName: String?,
                      val assetNumber: String?,
                      val brandName: String?,
                      val cityName: String?,
                      val dealer: ScanDealer,
                      val deviceNumber: String?,
                      val id: String?,
                      val launchYear: String?,
                      val locationAddress: String?,
                      val modelName: String?,
                      val productModel: String?,
                      val provinceName: String?,
                      val rfid: String?,
                      val shop: ScanShop): Parcelable {

    /**
     * Must stay Parcelable because the dealer field is written into the parent's parcel.
     */
    @Parcelize
    data class ScanDealer(val id: String?, val name: String?, val contacts: String?, val phone: String?, val fullAddress: String?): Parcelable

    /**
     * Must stay Parcelable for the same reason, as the shop field.
     */
    @Parcelize
    data class ScanShop(val address: String?, val channelInfo: String?, val channelOne: String?,
                val channelTwo: String?,val code: String?, val contact: String?,
                val contactPhone: String?, val id: String?, val locationTypeName: String?, val name: String?): Parcelable
}
