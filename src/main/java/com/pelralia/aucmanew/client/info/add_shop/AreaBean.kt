/*
 * Holds one area node, with its child list nesting further AreaBean nodes.
 */
package com.pelralia.aucmanew.client.info.add_shop

import java.util.ArrayList

data class AreaBean(
    var child: ArrayList<AreaBean>,
    var code: String?,
    var name: String?,
    var pid: String?
)
