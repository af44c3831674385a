/*
 * Holds the display fields of one device row, compared field by field.
 */
package com.pelralia.aucmanew.client.device.list.rep

data class DeviceItemViewBean(
    var id: String,
    var assetNo: String,
    var brand: String,
    var model: String,
    var agentName: String,
    var storeName: String,
    var address: String
)
