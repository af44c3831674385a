/*
 * Mutable record pairing an id with an integer isOk value and content text.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

data class ParamEvaluate(var id: String, var isOk: Int, var content: String)
