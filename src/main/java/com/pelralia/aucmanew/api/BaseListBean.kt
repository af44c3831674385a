/*
 * Holds a total and a list of T; neither can be null.
 */
package com.pelralia.aucmanew.api

class BaseListBean<T>(
    var total: Int,
    var list: List<T>
)
