/*
 * Mutable holder of a code, data text, message and success flag, each nullable.
 */
package com.pelralia.aucmanew.api

class DeviceScrapCreate(var code: Int?, var data: String?, var msg: String?, var success: Boolean?)
