/*
 * Holds one dealer's contact, address and numbered department fields as immutable non-null
 * strings, and DeviceDetail embeds it as its dealer.
 */
package com.pelralia.aucmanew.api

data class Dealer(
    val contacts: String,
    val fullAddress: String,
    val id: String,
    val name: String,
    val phone: String,
    val departmentName: String,
    val departFive: String,
    val departFour: String,
    val departThree: String,
    val departTwo: String,
    val departOne: String
)
