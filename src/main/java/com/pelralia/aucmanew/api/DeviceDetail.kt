/*
 * Holds one device's location, asset and model fields together with a nested Dealer and Shop, all
 * of them non-null.
 */
package com.pelralia.aucmanew.api

data class DeviceDetail(
    val areaName: String,
    val assetNumber: String,
    val brandName: String,
    val cityName: String,
    val dealer: Dealer,
    val id: String,
    val locationAddress: String,
    val modelName: String,
    val productModel: String,
    val provinceName: String,
    val shop: Shop
)
