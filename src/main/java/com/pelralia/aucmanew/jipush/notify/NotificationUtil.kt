/*
 * Registers a notification channel with the system NotificationManager, built from a
 * NotifiChannel's fields.
 */
package com.pelralia.aucmanew.jipush.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotificationUtil {
    fun createNotificationChannel(context: Context, channel: NotifiChannel) {
        // Channels exist only from Android 8.0 (API 26). On older versions the call does nothing,
        // so callers need no version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(channel.id, channel.name, channel.importance).apply {
                description = channel.description
                setShowBadge(channel.showBadge)
                lockscreenVisibility = channel.lockscreenVisibility
            })
        }
    }
}
