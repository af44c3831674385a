/*
 * Starts JPush through JPushInterface.init with the given context.
 */
package com.pelralia.aucmanew.jipush

import android.content.Context
import cn.jpush.android.api.JPushInterface

object JipushUtils {
    fun init(context: Context) {
        JPushInterface.init(context)
    }
}
