/*
 * Carries the phone number for a send-code request.
 */
package com.pelralia.aucmanew.client.account.authcode

data class AuthCodeParam(
    var phone: String
)
