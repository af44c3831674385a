/*
 * One inspection row as display strings; InspectionListRepository.result fills every field,
 * leaving state empty.
 */
package com.pelralia.aucmanew.client.inspection.list.rep

data class InspectionItemViewBean(
    var id :String,
    var assetNo :String,
    var state :String,
    var brand :String,
    var model :String,
    var agentName :String,
    var storeName :String,
    var person :String,
    var time :String
)
