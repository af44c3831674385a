/*
 * Same shape of reply: nullable code, message, string data, success flag.
 */
package com.pelralia.aucmanew.api

class OrderSignAgree(
        var code: Int?,
        var msg: String?,
        var data: String?,
        var success: Boolean?
)
