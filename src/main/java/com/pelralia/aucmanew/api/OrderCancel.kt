/*
 * Response envelope with a status code, message, success flag and string payload.
 */
package com.pelralia.aucmanew.api

class OrderCancel(
    var code: Int?,
    var msg: String?,
    var data: String?,
    var success: Boolean?
)
