/*
 * Response envelope with a status code, message, success flag and nullable list of top-level
 * selection entries.
 */
package com.pelralia.aucmanew.api

class OrderAssetMultiSelect(
    var code: Int?,
    var msg: String?,
    var data: List<OrderAssetMultiSelectData>?,
    var success: Boolean?
)
