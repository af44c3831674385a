/*
 * Checks SearchHistoryManager's limits on stored search words against the Room DAO. Direct DAO
 * calls go through io(), which runs them on a new thread and joins it. The manager's find reports
 * through a callback, so find() idles the main looper until that callback fires or five seconds
 * pass. @Before clears the "device" and "alarm" types, so every test starts with both empty.
 */
package com.pelralia.aucmanew.db

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SearchHistoryManagerTest {
    private val dao = AucmaDatabase.get(RuntimeEnvironment.getApplication()).searchHistoryDao()

    // Room refuses the main thread, which runs the test.
    private fun <T> io(block: () -> T): T {
        var result: T? = null
        // join() makes the result visible before it is read. A block that throws on the thread
        // leaves result null, and the test then fails at !!.
        thread { result = block() }.join()
        return result!!
    }

    private fun find(type: String): List<SearchHistory> {
        var found: List<SearchHistory>? = null
        SearchHistoryManager.findHistoryByType(type) { found = it }
        val end = System.currentTimeMillis() + 5000
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If the callback never fires within five seconds, found stays null and !! fails the test.
        return found!!
    }

    @Before
    fun clear() = io { listOf("device", "alarm").forEach { dao.clear(it) } }

    @Test
    fun keepsTenWordsPerTypeAndDeletesTheRest() {
        // Twelve words go into "device"; both the manager and the DAO then report 10, while
        // "alarm" keeps its own single word.
        io { (1..12).forEach { dao.insert(SearchHistory("device", "word$it")) } }
        io { dao.insert(SearchHistory("alarm", "word1")) }

        assertEquals(10, find("device").size)
        assertEquals(10, io { dao.find("device") }.size)
        assertEquals(listOf("word1"), find("alarm").map { it.value })
    }

    @Test
    fun repeatedWordIsStoredOnceAndClearEmptiesItsTypeOnly() {
        io { listOf("device", "device", "alarm").forEach { dao.insert(SearchHistory(it, "a")) } }
        assertEquals(1, find("device").size)

        // clear returns a job that is still running; polling isActive waits for it to finish
        // before the DAO is read.
        SearchHistoryManager.clear("device").let { while (it.isActive) Thread.sleep(10) }
        assertEquals(0, io { dao.find("device") }.size)
        assertEquals(1, io { dao.find("alarm") }.size)
    }
}
