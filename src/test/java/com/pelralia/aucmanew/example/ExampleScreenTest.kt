/*
 * Resets StandIn, opens MainActivity and waits until its list has an adapter. It then checks that
 * exactly two inspection rows show, the newer one first, each starting with an asset number, a
 * shop and a person.
 */
package com.pelralia.aucmanew.example

import android.widget.ListView
import com.pelralia.aucmanew.Launch.open
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExampleScreenTest {

    @Test
    fun listsTheStandInsInspectionRecordsNewestFirst() {
        StandIn.reset()
        val list = open(MainActivity::class.java).findViewById<ListView>(R.id.list)
        StandIn.await { list.adapter != null }
        // Each row's text comes from the item's toString. The prefix checks pass the row as the
        // failure message, so a mismatch prints the whole row.
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertEquals(2, rows.size)
        assertTrue(rows[0], rows[0].startsWith("ZC0003  历下家电城  李明"))
        assertTrue(rows[1], rows[1].startsWith("ZC0001  市南旗舰店  李明"))
    }
}
