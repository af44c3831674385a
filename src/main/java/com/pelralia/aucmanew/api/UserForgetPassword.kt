/*
 * Holds a response's code, data, message and success flag, each nullable and mutable.
 */
package com.pelralia.aucmanew.api

class UserForgetPassword(
        var code: Int?,
        var data: String?,
        var msg: String?,
        var success: Boolean?
) {
}
