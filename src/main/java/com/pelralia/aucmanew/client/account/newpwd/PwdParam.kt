/*
 * Holds the new password with the phone and code it is submitted with.
 */
package com.pelralia.aucmanew.client.account.newpwd

data class PwdParam(
        var pwd:String,
        var phone:String,
        var code:String
)
