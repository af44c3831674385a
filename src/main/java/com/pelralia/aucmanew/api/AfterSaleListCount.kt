/*
 * Holds four read-only, non-null String values, so each one must be supplied.
 */
package com.pelralia.aucmanew.api

class AfterSaleListCount(
     val pendingOrder: String,
     val pendingServe: String,
     val pendingEvaluate: String,
     val finished: String
)
