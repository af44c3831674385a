package com.pelralia.aucmanew.client.info.add_shop

/**
 * 县
 */
data class ThirdAreaBean(
    var child: List<Any>?,
    var code: String?,
    var name: String?,
    var pid: String?
)
