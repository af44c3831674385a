/*
 * Mutable holder of nullable asset, brand and shop fields. firstPutTime is kept as a String,
 * unlike the Long times in AfterSaleDetail.
 */
package com.pelralia.aucmanew.api

class AfterSaleDeviceInfo (
    var assetNumber: String?,
    var productModel: String?,

    var brandId: String?,
    var brandName: String?,
    var shopUserName: String?,
    var shopUserPhone: String?,
    var shopName: String?,
    var shopProvince: String?,
    var shopCity: String?,
    var shopArea: String?,
    var shopAddress: String?,
    var firstPutTime: String?
)
