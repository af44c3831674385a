package com.pelralia.aucmanew.api

/**
 * total is a separate non-null count, not derived from list.size.
 */
data class LogisticsPage(
    val total: Int,//should not be null: 总条数
    val list: MutableList<Logistics> //订单所有运输商列表
)
