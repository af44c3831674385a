/*
 * Holds a supplier's name and bank details, each of which may be null.
 */
package com.pelralia.aucmanew.client.my.order_approval

class BrandViewBean(
    var supplierName: String?,
    var bankName: String?,
    var bankAccount: String?
)
