package com.pelralia.aucmanew.client.inspection.rfid

/**
 * Tag ids as text.
 */
object StringUtils {

    /** The bytes as upper-case hex, two digits each, e.g. {0x04, 0xA2} gives "04A2"; null gives "". */
    fun toHexStr(bytes: ByteArray?): String =
        bytes?.joinToString("") { String.format("%02X", it) } ?: ""
}
