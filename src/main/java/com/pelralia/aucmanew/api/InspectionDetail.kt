package com.pelralia.aucmanew.api

/**
 * Every field is nullable and has no default, so callers must pass all thirty arguments and
 * readers must null-check each one. Generated equals() and copy() cover every field, including the
 * image lists.
 */
data class InspectionDetail(
    var address: String?,//陈列图片GPS地址
    var assetImages: List<String>?,//资产识别牌
    var assetNumber: String?,//资产编号
    var brandName: String?,//品牌名称
    var channelType: String?,//渠道类型（商超，家电、汽贸）
    var channelTypeTwo: String?,//通信门店
    var cleanName: String?,//清洗名称
    var competeProductName: String?,//竞品名称
    var dealerName: String?,//往来单位名称
    var deviceNumber: String?,//机身编号
    var doorImages: List<String>?,//最近照片
    var fullWaterName: String?,//进水名称
    var helpMaterielName: String?,
    var id: String?,
    var images: List<String>?,
    var inspectTime: Long?,
    var inspector: String?,//巡检人
    var launchYear: String?,//投放年份
    var normalName: String?,//标准名称
    var phaseNumber: Int?,//期数
    var productModel: String?,//趣产品型号
    var rfid: String?,//rfid
    var shopAddress: String?,//趣客户地址
    var shopContacts: String?,//客户联系人
    var shopName: String?,//趣客户名称
    var shopPhone: String?,//客户联系电话
    var specialDegree: String?,//特殊机体分级
    var typeName: String?,//机型名称
    var remark: String?,//备注
    var locationType: String?//定位结果（成功还是失败）
)
