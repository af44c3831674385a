package com.pelralia.aucmanew.client.my.sale_after.rep

/**
 * All fields may be null; approvalPerson holds name and phone, and the time fields arrive already
 * formatted as text.
 */
data class AfterSaleDetailViewBean(
    var status:Int?,
    var assetNo:String?,//资产编号
    var model:String?,//型号
    var brand: String?,//品牌
    var fault:String?,//故障描述
    var approvalPerson:String?,//负责审批人
    var shopName:String?,//用户名称
    var shopAddress: String?,//地址
    var repairPerson:String?,//维修人员
    var saleAfterPerson:String?,//负责售后人员
    var repairResult:String?,//维修结果
    var submitTime:String?,//提交时间
    var sendTime:String?,//派遣时间
    var repairDoneTime:String?,//维修完成时间
    var evaluateTime:String?,//评价时间
    var evaluateLevel:String?,//评价结果
    var evaluateContent:String?//评价内容
)
