/*
 * Holds one alarm entry: a state string, an info string and an Int type.
 */
package com.pelralia.aucmanew.api

data class AlarmListList(
    var alarmState: String?,
    var alarmInfo: String?,
    var type: Int?
)
