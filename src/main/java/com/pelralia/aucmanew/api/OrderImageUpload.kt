/*
 * Holds a nullable result code, message, string data and success flag.
 */
package com.pelralia.aucmanew.api

class OrderImageUpload(
        var code: Int?,
        var msg: String?,
        var data: String?,
        var success: Boolean?
)
