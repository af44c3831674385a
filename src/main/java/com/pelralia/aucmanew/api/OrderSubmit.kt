/*
 * Holds one reply's nullable code, message, string data and success flag.
 */
package com.pelralia.aucmanew.api

class OrderSubmit(
        var code: Int?,
        var msg: String?,
        var data: String?,
        var success: Boolean?
)
