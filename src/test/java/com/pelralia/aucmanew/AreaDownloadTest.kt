package com.pelralia.aucmanew

import com.pelralia.aucmanew.api.retrofitCommApi
import com.pelralia.aucmanew.db.AreaEntity
import com.pelralia.aucmanew.db.AucmaDatabase
import com.pelralia.aucmanew.util.SPKey
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/** APP's start downloads the province/city/district tree into Room once. */
@RunWith(RobolectricTestRunner::class)
class AreaDownloadTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandIn.start()
            StandIn.reset()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as APP
    private val calls get() = (retrofitCommApi.callFactory() as OkHttpClient).dispatcher()

    private fun inFlight() = calls.runningCallsCount() + calls.queuedCallsCount()

    private fun storedAreas(): Map<String, AreaEntity> {
        var rows = listOf<AreaEntity>()
        thread { rows = AucmaDatabase.get(app).areaDao().findAll() }.join()
        return rows.associateBy { it.code }
    }

    @Test
    fun areaTreeIsStoredByTheFirstStartAndNotAskedForAgain() {
        // The app's own start asks before any login.
        StandIn.await { SPKey.hasArea }
        val areas = storedAreas()
        assertEquals("", areas.getValue("370000").pid)
        assertEquals("370000", areas.getValue("370200").pid)
        assertEquals("市南区", areas.getValue("370202").name)
        assertEquals("370200", areas.getValue("370202").pid)

        // Once stored, a later start asks no more.
        StandIn.await { inFlight() == 0 }
        // The dispatcher was drained first, so a request still in flight from the start cannot be
        // mistaken for a new one.
        app.loadAreaData()
        assertEquals(0, inFlight())
    }
}
