/*
 * Plain holder of a nullable code, data string, message and success flag.
 */
package com.pelralia.aucmanew.api

class AfterSaleCreate (
      var code: Int?,
      var data: String?,
      var msg: String?,
      var success: Boolean?
)
