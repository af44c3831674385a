/*
 * Holds one channel entry's id, name, level and parentId, all nullable strings.
 */
package com.pelralia.aucmanew.client.info.add_shop

data class ChannelInfo(
    var id: String?,
    var level: String?,
    var name: String?,
    var parentId: String?
)
