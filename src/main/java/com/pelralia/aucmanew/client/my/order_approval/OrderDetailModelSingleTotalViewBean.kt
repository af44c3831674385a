/*
 * Holds one brand's unit count and total price text, all nullable.
 */
package com.pelralia.aucmanew.client.my.order_approval

class OrderDetailModelSingleTotalViewBean(
    var brandName: String?,
    var number: Int?,
    var totalPriceStr: String?
)
