/*
 * Top level of a three-level selectable tree, with each entry nesting its child entries.
 */
package com.pelralia.aucmanew.api

import com.pelralia.aucmanew.dialog.select.SelectItemBean

data class OrderAssetMultiSelectData(
    var code: String? = null,
    var name: String? = null,
    var child: List<OrderAssetMultiSelectDataChild>? = null
) : SelectItemBean(){
    /**
     * Throws if name is null, and toString below does the same.
     */
    override val selectItemBeanName: String get() = name!!

    override fun toString(): String {
        return name!!
    }
}
