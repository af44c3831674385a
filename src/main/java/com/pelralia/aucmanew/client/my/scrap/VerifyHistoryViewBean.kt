package com.pelralia.aucmanew.client.my.scrap

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * des:报废资源核实历史详情实体
 */
@Parcelize
data class VerifyHistoryViewBean(
        var status: String?, //当前状态
        var statusName: String?, //状态名
        var scrapNum: Int?, //报废数量
        var verifierName: String?, //核实人
        var rejectReason: String?, //不通过原因
        var verifyTime: Long? //核实时间
) : Parcelable
