/*
 * Holds four mutable, nullable fields: code, string data, message and success.
 */
package com.pelralia.aucmanew.api

class UserUpdatePushMode(
    var code: Int?,
    var `data`: String?,
    var msg: String?,
    var success: Boolean?
)
