/*
 * Holds one status entry as a code, its value and a nullable count.
 */
package com.pelralia.aucmanew.api

class OrderOrderStatusCount(
        var code: String?,
        var value: String?,
        var count: Int?
)
