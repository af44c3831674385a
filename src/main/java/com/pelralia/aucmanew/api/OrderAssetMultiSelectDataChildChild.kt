/*
 * Leaf level of the selectable tree, with price and priceStr both kept as strings.
 */
package com.pelralia.aucmanew.api

import com.pelralia.aucmanew.dialog.select.SelectItemBean

data class OrderAssetMultiSelectDataChildChild(
    var priceStr: String?,
    var code: String?,
    var price: String?,
    var name: String?
) : SelectItemBean(){
    /**
     * Throws if name is null, as the upper levels do.
     */
    override val selectItemBeanName: String get() = name!!

    override fun toString(): String {
        return name!!
    }
}
