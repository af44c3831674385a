/*
 * Holds one page of device records: an optional total count plus a nullable, mutable list of
 * entries.
 */
package com.pelralia.aucmanew.api

class DevicePage(var total: Int?, var list: MutableList<DevicePageList>?) {
    /**
     * Each entry's fields are nullable, so readers must null-check every one.
     */
    class DevicePageList(
        var id: String?,
        var assetNumber: String?,
        var assetId: String?,
        var brandName: String?,
        var productModel: String?,
        var dealerName: String?,
        var shopId: String?,
        var shop: String?,
        var address: String?
    )
}
