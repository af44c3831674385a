package com.pelralia.aucmanew.client.info.add_shop

/**
 * 省
 */
data class FirstAreaBean(
    var child: List<SecondAreaBean>?,
    var code: String?,
    var name: String?,
    var pid: String?
)
