package com.pelralia.aucmanew.api

/**
 * Here firstPutTime is a String, unlike the Long in DeviceScrapDetail. As a plain class, instances
 * compare by reference, not by field values.
 */
class DeviceScrapDeviceInfo(
    var assetNumber     :String?,   //资产编号
    var productModel    :String?,   //产品型号
    var brandId         :String?,   //产品品牌ID
    var brandName       :String?,   //产品品牌名称
    var shopUserName    :String?,   //安装人
    var shopUserPhone   :String?,   //安装人电话
    var shopName        :String?,   //经销商
    var shopProvince    :String?,   //经销商省份
    var shopCity        :String?,   //经销商城市
    var shopArea        :String?,   //经销商区域
    var shopAddress     :String?,   //经销商地址
    var firstPutTime    :String?,   //安装时间
    ) {}
