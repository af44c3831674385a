package com.pelralia.aucmanew.util

import android.content.Context
import androidx.fragment.app.Fragment

// The plain forms of the toast extensions, which callers also use; a file of their own keeps the JVM names apart.

fun toast(context: Context, msg: String?) = context.toast(msg)

fun toast(fragment: Fragment, msg: String?) = fragment.toast(msg)
