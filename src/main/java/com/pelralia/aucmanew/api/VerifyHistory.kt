/*
 * Plain data holder for one verification entry, with all ten fields nullable and mutable.
 */
package com.pelralia.aucmanew.api

data class VerifyHistory(
    var departmentId:String?,
    var deviceScrappedId:String?,
    var id:String?,
    var rejectReason:String?,
    var scrapNum:Int?,
    var status:String?,
    var statusName:String?,
    var verifierId:String?,
    var verifierName:String?,
    var verifyTime:Long?
)
