/*
 * Checks three helpers. toTimeStr turns epoch milliseconds into "yyyy-MM-dd HH:mm:ss" text in the
 * default zone and gives an empty string for null. toChiness writes numbers as Chinese numerals.
 * input09OrAZ limits an EditText to digits and letters.
 */
package com.pelralia.aucmanew.util

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class FormatUtilTest {

    @Test
    fun timeText() {
        // Fixes the default zone so the expected text does not depend on the machine. The setting
        // is JVM-wide and stays in place after this test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        assertEquals("2021-03-04 05:06:07", 1614805567000L.toTimeStr())
        assertEquals("", (null as Long?).toTimeStr())
    }

    @Test
    fun levelsInChineseNumerals() {
        // Tens combine as "十", "十二" and "三十五". A null gives an empty string, and 100 comes back as
        // plain digits.
        assertEquals(listOf("一", "九", "十", "十二", "二十", "三十五", "", "100"),
            listOf(1, 9, 10, 12, 20, 35, null, 100).map { it.toChiness() })
    }

    @Test
    fun fieldTakesOnlyDigitsAndLetters() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.input09OrAZ()
        // The hyphen, the spaces, the underscore and the Chinese character are all dropped, which
        // leaves "ab12C3".
        field.setText("ab-12 中C_3")
        assertEquals("ab12C3", field.text.toString())
    }
}
