/*
 * Same shape as the cancel envelope: code, message, success flag and string data.
 */
package com.pelralia.aucmanew.api

class OrderCreate(
    var code: Int?,
    var msg: String?,
    var data: String?,
    var success: Boolean?
)
