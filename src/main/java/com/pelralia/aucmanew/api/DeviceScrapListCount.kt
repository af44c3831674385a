package com.pelralia.aucmanew.api

/**
 * Counts are non-null Strings, so parse them before doing any arithmetic.
 */
class DeviceScrapListCount(
    val pendingVerify:String,//报废申请 待审核 的个数
    val passed:String,          //报废 同意的 个数
    val rejected:String,        //报废 拒绝的 个数
    val audited:String,         //报废 已审核的 个数
) {
}
