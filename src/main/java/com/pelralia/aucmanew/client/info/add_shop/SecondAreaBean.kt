package com.pelralia.aucmanew.client.info.add_shop

/**
 * 市
 */
data class SecondAreaBean(
    var child: List<ThirdAreaBean>?,
    var code: String?,
    var name: String?,
    var pid: String?
)
