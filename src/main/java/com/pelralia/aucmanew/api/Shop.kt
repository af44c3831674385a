/*
 * Holds one shop's details as read-only strings, compared and copied by value.
 */
package com.pelralia.aucmanew.api

data class Shop(
    val address: String,
    val channelInfo: String,
    val contact: String,
    val contactPhone: String,
    val id: String,
    val name: String,
        val channelOne: String,
        val channelTwo: String,
        val locationTypeName: String)
