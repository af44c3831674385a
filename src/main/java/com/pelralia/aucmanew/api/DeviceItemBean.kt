/*
 * Holds one device's summary fields as nullable strings, so any of them may be absent, unlike the
 * non-null fields of DeviceDetail.
 */
package com.pelralia.aucmanew.api

data class DeviceItemBean(
    val address: String?,
    val assetId: String?,
    val assetNumber: String?,
    val brandName: String?,
    val dealerName: String?,
    val id: String?,
    val productModel: String?,
    val shopName: String?,
    val shopId: String?
)
