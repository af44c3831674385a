/*
 * Holds a nullable code, message, string data and success flag for one reply.
 */
package com.pelralia.aucmanew.api

class OrderSignReject(
        var code: Int?,
        var msg: String?,
        var data: String?,
        var success: Boolean?
)
