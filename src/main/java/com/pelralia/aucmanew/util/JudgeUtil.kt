/*
 * Input checks for phone numbers and passwords.
 */
package com.pelralia.aucmanew.util

import java.util.regex.Pattern

fun String?.isPhone():Boolean{
    return when{
        this == null -> false
        this.isNotEmpty() -> when{
            // Only the length is checked: 8 to 12 characters pass whatever they are, so "1234567"
            // fails.
            length < 8  -> false
            length > 12 -> false
            else -> true
        }
        else -> false
    }
}

fun String?.pwdIsOk():Boolean =
         if (this != null) {
             // Accepts 6 to 16 printable ASCII characters from ! to ~, so spaces are rejected.
             Pattern.compile("^[\\x21-\\x7e]{6,16}$").matcher(this).matches()
         }else{
             false
         }
