/*
 * Scan methods, each tagged with an integer type code 1–3.
 */
package com.pelralia.aucmanew.client.inspection

enum class EnumScanType(val type: Int) {
    /** 一维码 * */
    CODE(1),

    /** rfid * */
    RFID(2),

    /** 蓝牙 * */
    BLUE(3)
}
