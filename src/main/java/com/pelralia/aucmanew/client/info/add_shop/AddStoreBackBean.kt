/*
 * Holds the shop record that a successful add-shop reply carries, as returned by
 * AddNewStoreRep.toData. Every field is nullable, so a reply that omits any field still maps.
 */
package com.pelralia.aucmanew.client.info.add_shop

data class AddStoreBackBean(
    var address: String?,
    var area: String?,
    var channelOne: String?,
    var channelTwo: String?,
    var city: String?,
    var code: String?,
    var contact: String?,
    var contactPhone: String?,
    var createBy: String?,
    var createTime: Long?,
    var customerId: String?,
    var dealerId: String?,
    var dealerName: String?,
    var id: String?,
    var locationType: Int?,
    var name: String?,
    var province: String?,
    var status: Int?,
    var updateBy: String?,
    var updateTime: Long?
)
