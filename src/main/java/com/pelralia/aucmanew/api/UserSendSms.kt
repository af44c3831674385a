/*
 * Holds a nullable status code, string data, message and success flag.
 */
package com.pelralia.aucmanew.api

class UserSendSms(
    var code: Int?,
    var `data`: String?,
    var msg: String?,
    var success: Boolean?
)
