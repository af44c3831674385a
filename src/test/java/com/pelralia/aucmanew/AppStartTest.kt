/*
 * Checks under Robolectric what the application's start leaves behind. The Room area table
 * accepts, returns and deletes rows. Preference fields keep values that were set before
 * Preference.init. The notification channel exists with its name and default importance.
 */
package com.pelralia.aucmanew

import android.app.NotificationManager
import android.content.Context
import com.pelralia.aucmanew.db.AreaEntity
import com.pelralia.aucmanew.db.AucmaDatabase
import com.pelralia.aucmanew.util.Preference
import com.pelralia.aucmanew.util.SPKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startSetsUpDatabaseSettingsAndNotificationChannel() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is APP)

        // Codes of no real area: the start stores the server's tree in the same table.
        val areas = listOf(AreaEntity("990000", "", "测试省"), AreaEntity("990100", "990000", "测试市"))
        var names: List<String>? = null
        // The database work runs on a separate thread and join waits for it, so names is set
        // before the assertion reads it.
        thread {
            AucmaDatabase.get(app).areaDao().insertAll(areas)
            // Only codes starting with 99 are kept, so rows the start stored from the server do
            // not enter the comparison.
            names = AucmaDatabase.get(app).areaDao().findAll().filter { it.code.startsWith("99") }.map { it.name }
            areas.forEach { AucmaDatabase.get(app).areaDao().delete(it) } // the database outlives this test's app
        }.join()
        assertEquals(listOf("测试省", "测试市"), names)

        SPKey.TOKEN = "token-1"
        SPKey.pushEmail = true
        // Init runs after the fields were assigned, and the asserts below show that those values
        // survive it.
        Preference.init(app)
        assertEquals("token-1", SPKey.TOKEN)
        assertTrue(SPKey.pushEmail)

        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("aucma")
        assertEquals("示例品牌", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.importance)
    }
}
