/*
 * JSON string-to-object and object-to-JSON helpers sharing one lazily created Gson.
 */
package com.pelralia.aucmanew.util

import com.google.gson.Gson
import com.google.gson.JsonParser

private val gson by lazy {
    Gson()
}

fun <T> String.fromJson(clz:Class<T>):T{
    return gson.fromJson(this,clz)
}

fun <T> String.fromJsonArray(clz:Class<T>): List<T> {
    // The input must be a JSON array, and each element becomes one clz.
    val jsonArr = JsonParser().parse(this).asJsonArray
    return jsonArr.map {
        gson.fromJson(it, clz)
    }
}

fun <T>T.toJson():String{
    return gson.toJson(this)
}
