package com.pelralia.aucmanew.util

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A time in milliseconds as date and time text; no time gives "". */
fun Long?.toTimeStr(): String =
    if (this == null) "" else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(this))

/** A level (1 to 99) in Chinese numerals, as in "一级审核人". */
fun Int?.toChiness(): String {
    val digits = "零一二三四五六七八九"
    return when (this) {
        null -> ""
        in 0..9 -> digits[this].toString()
        in 10..99 -> (if (this < 20) "" else digits[this / 10].toString()) + "十" +
                (if (this % 10 == 0) "" else digits[this % 10].toString())
        else -> toString()
    }
}

/** Lets only digits and Latin letters into the field. */
fun EditText.input09OrAZ() {
    filters = filters + InputFilter { source, start, end, _, _, _ ->
        source.subSequence(start, end).filter { it in '0'..'9' || it in 'a'..'z' || it in 'A'..'Z' }
    }
}

fun View.dip(value: Float): Float = value * resources.displayMetrics.density

fun View.dip(value: Int): Float = dip(value.toFloat())
