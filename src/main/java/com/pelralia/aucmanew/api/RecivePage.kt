/*
 * Models one page of device receipt records as a total count and a list of entries.
 */
package com.pelralia.aucmanew.api

data class RecivePage(
        val total: Int,
        val list: List<Recive>) {
    /**
     * Sign status comes as a code with a separate display name.
     */
    data class Recive(
            val assetNumber: String,
            val brandName: String,
            val deliveryDate: String,
            val deviceNumber: String,
            /**
             * 设备签收状态
             */
            val deviceSignStatus: String,
            val deviceSignStatusName: String,
            val id: String,
            val imei: String,
            val productModel: String,
            val rfid: String)
}
