/*
 * Nullable code, data, msg and success fields of a scrap verify reply.
 */
package com.pelralia.aucmanew.api

class DeviceScrapVerify(var code: Int?, var data: String?, var msg: String?, var success: Boolean?)
