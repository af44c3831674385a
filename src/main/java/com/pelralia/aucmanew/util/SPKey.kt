/*
 * Each setting is stored through a Preference delegate under a key spelled like its name, so
 * changing a key string reads back the default instead of the saved value. Texts default to empty
 * text and flags to false.
 */
package com.pelralia.aucmanew.util

/**
 * Every setting the app keeps, each with its type and default.
 */
object SPKey {
    var TOKEN by Preference("TOKEN", "")
    var hasArea by Preference("hasArea", false)
    var userName by Preference("userName", "")
    var accountLevel by Preference("accountLevel", "")
    var REAL_NAME by Preference("REAL_NAME", "")
    var USER_HEAD by Preference("USER_HEAD", "")
    var roleId by Preference("roleId", "")
    var permissionScan by Preference("permissionScan", false)
    var permissionBlue by Preference("permissionBlue", false)
    var permissionRFID by Preference("permissionRFID", false)
    var pushApp by Preference("pushApp", false)
    var pushEmail by Preference("pushEmail", false)
    var pushMsg by Preference("pushMsg", false)
}
