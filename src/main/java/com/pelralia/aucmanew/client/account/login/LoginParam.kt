/*
 * Carries the username and password for one login request.
 */
package com.pelralia.aucmanew.client.account.login

data class LoginParam(var username: String, var password: String)
