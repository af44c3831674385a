/*
 * One after-sale order row; the list treats rows with equal id as one item and rebinds the row
 * when any field differs.
 */
package com.pelralia.aucmanew.agent.aftersale

data class MyAfterSaleData(
    val time: String,
    val id: String,
    val band: String,//品牌
    val title: String,//标题
    val content: String,//描述
    val address: String,//地址
    val personInfoName: String,
    val personInfoPhone: String,
    val sate: Int,
    val result: String,
    val resultName:String,//服务结果的名称
    val resultType:Int//结果类型
) {
    class Message(
        val type: MyAfterSaleOrderFragment.Type,
        val total: String)
}
