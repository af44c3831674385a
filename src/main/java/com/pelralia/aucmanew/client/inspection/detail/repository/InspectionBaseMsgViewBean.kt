/*
 * Carries one inspection's device identifiers, device details, inspector data, condition checks,
 * photos and remark, with every field nullable so any piece may be absent.
 */
package com.pelralia.aucmanew.client.inspection.detail.repository

import com.pelralia.aucmanew.widget.photoutil.Photo

/**
 * Condition results such as workOk and hygiene are plain strings, not booleans or enums, and pics
 * may be null rather than empty.
 */
data class InspectionBaseMsgViewBean(
    val assetNo: String?,
    val chipNumber: String?,
    val barCode: String?,

    val brand: String?,
    val deviceModel: String?,
    val putYear: String?,
    val position: String?,
    val inspectionPerson: String?,
    val inspectionTime: String?,
    val inspectionAddr: String?,//巡检地址
    val inspectionWay: String?,//巡检方式

    val workOk: String?,//设备运转情况
    val displayPurity: String?,//展示面情况
    val sku: String?,//SKU情况
    val otherProducts: String?,//其它商品
    val hygiene: String?,//卫生情况
    val materials: String?,//物料情况
    val waterFill: String?,//灌水情况
    val pics: List<Photo>?,
    val remeak: String?//       备注
)
