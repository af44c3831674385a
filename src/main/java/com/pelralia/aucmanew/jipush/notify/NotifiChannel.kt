package com.pelralia.aucmanew.jipush.notify

/**
 * A notification channel: its id, name, description, importance, whether it shows a badge, and its lock-screen
 * visibility (1 = public).
 */
data class NotifiChannel(val id: String, val name: String, val description: String, val importance: Int,
                         val showBadge: Boolean, val lockscreenVisibility: Int)
