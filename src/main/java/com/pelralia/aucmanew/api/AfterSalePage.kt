/*
 * Holds one page of after-sale records: a nullable list of AfterSalePageList entries and a
 * nullable total, both mutable.
 */
package com.pelralia.aucmanew.api

/**
 * A plain class, not a data class, so equals, hashCode and toString are the Object defaults;
 * nothing here ties total to the size of list.
 */
class AfterSalePage(
    var list: List<AfterSalePageList>?,
    var total: Int?
) {
    /**
     * Nested, not inner, so it can be built without an AfterSalePage instance. Every field is a
     * nullable String except pushStatus, a nullable Int, and submitTime, a non-null Long, so each
     * construction must supply a submitTime value.
     */
    class AfterSalePageList(
        var assetNumber: String?,  //sn值
        var brandId: String?,
        var brandName: String?,   //品名
        var code: String?,    //序列号
        var customerId: String?,    //客户id
        var dealerId: String?,
        var dealerName: String?,   //dealers
        var deviceId: String?, //设备id
        var dispatchTime: String?,  //派单时间
        var evaluateInfo: String?,  //评价
        var evaluateStatus: String?,
        var evaluateStatusName: String?,
        var evaluateTime: String?,   //评价时间
        var factoryAfterSale: String?,  //厂家售后
        var factoryAfterSalePhone: String?,  //厂家电话
        var faultInfo: String?,    // 故障描述
        var id: String?, //id
        var productModel: String?, //型号
        var pushStatus: Int?,  //状态值
        var repairCompletionTime: String?, //维修完成时间
        var repairEffect: String?, //维修效果
        var repairEffectName: String?, //维修效果
        var repairName: String?,     //维修师傅
        var repairPhone: String?,   //维修电话
        var shopAddress: String?,  //店铺详细地址
        var shopArea: String?,
        var shopAreaId: String?,
        var shopCity: String?,
        var shopCityId: String?,
        var shopId: String?,   //店铺id
        var shopName: String?,  //店铺名称
        var shopProvince: String?,
        var shopProvinceId: String?,
        var status: String?, //状态id
        var statusName: String?, //状态名称
        var submitTime: Long, //申请时间
        var personInfoName: String?, //联系人姓名
        var personInfoPhone: String?,  //联系人电话
    )
}
