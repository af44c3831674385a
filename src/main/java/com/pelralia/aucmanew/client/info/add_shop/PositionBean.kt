/*
 * Pairs a position code with its name; both are nullable.
 */
package com.pelralia.aucmanew.client.info.add_shop

data class PositionBean(
        var code:String?,
        var name:String?
)
