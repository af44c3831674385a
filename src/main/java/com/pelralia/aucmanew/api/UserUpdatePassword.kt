/*
 * A plain class, so instances compare by identity, not by field values.
 */
package com.pelralia.aucmanew.api

class UserUpdatePassword(
    var code: Int?,
    var `data`: String?,
    var msg: String?,
    var success: Boolean?
)
