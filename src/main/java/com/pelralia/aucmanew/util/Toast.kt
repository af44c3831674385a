/*
 * Shows a short toast. The Fragment form throws through requireContext when the fragment is
 * detached.
 */
package com.pelralia.aucmanew.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Context.toast(msg: String?) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(msg: String?) {
    requireContext().toast(msg)
}
