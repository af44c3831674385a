/*
 * Holds a nullable total and a nullable list of alarm entries.
 */
package com.pelralia.aucmanew.api

data class AlarmList(
    var total: Int?,
    var list: List<AlarmListList>?
)
