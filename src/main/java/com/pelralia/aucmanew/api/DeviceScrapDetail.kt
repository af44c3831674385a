package com.pelralia.aucmanew.api

/**
 * Every field is nullable, so callers must null-check each one; verifyHistory may be null rather
 * than empty. Times are Long, while usedTime and usedTimeString are Strings.
 */
data class DeviceScrapDetail(
    var  assetNumber    :String?,   //<string>资产编号
    var  brandId    :String?,   //<string>品牌ID
    var  brandName  :String?,   //<string>品牌名称
    var  code       :String?,   //<string>
    var  customerId :String?,   //<string>客户ID
    var  dealerId   :String?,   //<string>经销商ID
    var  dealerName :String?,   //<string>经销商名称
    var  deviceId   :String?,   //<string>资产ID
    var  firstPutTime   :Long?, //<long>初次使用时间
    var  id   :String?,         //<string>
    var  productModel   :String?,   //产品型号
    var  rejectReason   :String?,   //被拒绝理由
    var  scrapNum   :Int?,          //报废数量
    var  scrapReason    :String?,   ///申请报废原因
    var  scrapVerifyId  :String?,   //报废审核ID
    var  status     :String?,       //状态
    var  submitTime     :Long?,     //提交时间
    var  usedTimeString :String?,   //已使用时间
    var  usedTime   :String?,       //已使用时间
    var  verifyHistory  :List<VerifyHistory>?,      //审核记录
    var  verifyTime :Long?,
)
