/*
 * Carries a code, message, data string and success flag, each nullable and mutable.
 */
package com.pelralia.aucmanew.api

class OrderAgree(var code: Int?,var msg: String?,var data:String?,var success:Boolean?)
