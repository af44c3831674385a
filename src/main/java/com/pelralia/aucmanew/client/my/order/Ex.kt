/*
 * Formats counts for tags, turning zero or null into an empty string.
 */
package com.pelralia.aucmanew.client.my.order

fun String.toTagNumber(): String {
    return if (this.toInt() == 0) "" else this
}
fun Int?.toTagNumber(): String {
    return if ((this?:0) == 0) "" else this.toString()
}
