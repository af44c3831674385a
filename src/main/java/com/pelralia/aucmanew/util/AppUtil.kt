/*
 * Extension functions on Context that read the app's own package info for its version name and its
 * label string.
 */
package com.pelralia.aucmanew.util

import android.content.Context

fun Context.getVersionName():String{
    val info = packageManager.getPackageInfo(packageName,0)
    return info.versionName
}

fun Context.getAppName():String{
    val info = packageManager.getPackageInfo(packageName,0)
    return resources.getString(info.applicationInfo.labelRes)
}
