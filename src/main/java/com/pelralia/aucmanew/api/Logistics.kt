package com.pelralia.aucmanew.api

/*
 * 查询物流实体类
 */
data class Logistics(
    var address: String?,// can be null: 地址
    var bizCenter: String?,// can be null: 业务中心
    var carNum: String?,// can be null: 车牌号
    var cargoAmount: String?,// can be null: 货物金额
    var cargoName: String?,// can be null: 货物名称
    var carrier: String?,// can be null: 承运商
    var deliverStatus: Int?,// can be null: 发货状态 数字型
    var deliverStatusStr: String?,// can be null: 发货状态 中文
    var driver: String?,// can be null: 司机名字
    var driverPhone: String?,// can be null: 司机电话
    var groupTime: String?,// can be null: 分组时间
    var hybrisNum: String?,// can be null: hybris单号
    var id: String?,
    var lineNum: String?,// can be null: 行号
    var sapNum: String?,// can be null: sap单号
    var transportNum: String?,// can be null: 运输单号
    var updateTime: String? // can be null: 更新时间
)
