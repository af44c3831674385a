/*
 * Mutable holder of one after-sale record's fields. Every field is nullable, so callers must
 * handle a missing value for each one. It has no behaviour: values come in through the constructor
 * and can be changed later through the var properties.
 */
package com.pelralia.aucmanew.api

class AfterSaleDetail (
      var assetNumber: String?,
      var brandId: String?,
      var brandName: String?,
      var code: String?,
      var customerId: String?,
      var dealerId: String?,
      var dealerName: String?,
      var deviceId: String?,
      var dispatchTime: Long?,
      var evaluateInfo: String?,
      var evaluateStatus: String?,
      var evaluateStatusName: String?,
      var evaluateTime: Long?,
      var factoryAfterSale: String?,
      var factoryAfterSalePhone: String?,
      var faultInfo: String?,
      var id: String?,
      var productModel: String?,
      var pushStatus: Int?,
      var repairCompletionTime: Long?,
      var repairEffect: String?,
      var repairEffectName: String?,
      var repairName: String?,
      var repairPhone: String?,
      var shopAddress: String?,
      var shopArea: String?,
      var shopAreaId: String?,
      var shopCity: String?,
      var shopCityId: String?,
      var shopId: String?,
      var shopName: String?,
      var shopProvince: String?,
      var shopProvinceId: String?,
      var status: Int?,
      var statusName: String?,
      var submitTime: Long?,
      var personInfoName: String?,
      var personInfoPhone: String?
)
