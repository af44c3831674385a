/*
 * Collects constant strings for the phone, username, scan-type and RFID scan keys in one object.
 */
package com.pelralia.aucmanew.base.app

/**
 *
 * description :  BundleKeys
 */
object BundleKeys {
    const val PHONE: String = "phone"
    const val USER_NAMAE:String = "username"
    /** 扫描类型参数 */
    const val SCAN_TYPE: String = "scan_type"
    /** RFID 扫描 */
    const val RFID_SCAN: String = "rfid_scan"
}
