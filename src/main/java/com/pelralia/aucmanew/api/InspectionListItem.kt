package com.pelralia.aucmanew.api

//查看所有出入库列表
data class InspectionListItem(
    // 出库状态 产品资产号
    var assetNumber: String?,
    // 出库状态 品牌名称
    var brandName: String?,
    // 出库状态 经销商名称
    var dealerName: String?,
    // 状态全部还是带入库主键ID；其他带出入库主键ID
    var id: String?,
    // 出入库状态 检验时间 时间戳
    var inspectTime: Long?,
    // 出入库状态 质检员
    var inspector: String?,
    // 出入库状态 产品型号
    var productModel: String?,
    // 出入库状态 店铺名称
    var shopName: String?
)
