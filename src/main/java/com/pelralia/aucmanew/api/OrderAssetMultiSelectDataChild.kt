/*
 * Middle level of the selectable tree, between top entries and the priced leaf entries.
 */
package com.pelralia.aucmanew.api

import com.pelralia.aucmanew.dialog.select.SelectItemBean

data class OrderAssetMultiSelectDataChild(
    var code: String?,
    var name: String?,
    var child: List<OrderAssetMultiSelectDataChildChild>?
) : SelectItemBean(){
    /**
     * The non-null assertion throws when name is missing.
     */
    override val selectItemBeanName: String get() = name!!

    override fun toString(): String {
        return name!!
    }
}
