/*
 * Wraps a payload of type T with code, msg and success, all nullable.
 */
package com.pelralia.aucmanew.api

class BaseBean<T>(
    var code: Int?,
    var data: T?,
    var msg: String?,
    var success: Boolean?
)
