/*
 * Checks the alarm pages of a customer's home. Each tab of AlarmFragment's pager must list exactly
 * the alarms the server returns for its type code, and a search opened from a tab must filter by
 * that tab's type. Every test reseeds and logs in through Screens.loginAs, opens home page 1 with
 * Screens.homePage and waits with Screens.settle until rows are bound. Expected lists are fetched
 * straight from retrofitService with the same type code, so the comparisons follow whatever data
 * the server was seeded with rather than fixed lists.
 */
package com.pelralia.aucmanew.client.alarm

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.alarm.search.AlarmSearchActivity
import com.pelralia.aucmanew.client.device.Screens
import com.pelralia.aucmanew.client.device.Screens.open
import com.pelralia.aucmanew.client.device.Screens.row
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.util.FragmentViewPagerLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmScreensTest {

    /**
     * Runs before every test, so each test starts from the same seeded alarms and a fresh customer
     * token.
     */
    @Before
    fun login() = Screens.loginAs("customer")

    /** AlarmFragment's pages in order: the alarm type each lists, its tab label and its row label. */
    private val pages = listOf(
        Triple(1, R.string.alarm_temp, R.string.temp_alarm),
        Triple(3, R.string.alarm_offline, R.string.offline_alarm),
        Triple(2, R.string.alarm_outage, R.string.outage_alarm),
        Triple(6, R.string.alarm_move, R.string.move_alarm),
        Triple(7, R.string.alarm_voltage, R.string.voltage_alarm),
        Triple(4, R.string.alarm_sensor, R.string.sensor_alarm),
        Triple(5, R.string.alarm_module, R.string.module_alarm)
    )

    /**
     * Reads each row's info text in adapter order. It throws if any row is not laid out, because
     * row returns null then, so it suits only lists that fit on screen.
     */
    private fun RecyclerView.infos() =
        (0 until adapter!!.itemCount).map { row(it)!!.findViewById<TextView>(R.id.tv_alarm_info).text.toString() }

    @Test
    fun eachAlarmTabListsOnlyItsType() {
        val (activity, fragment) = Screens.homePage<AlarmFragment>(1)
        val pager = fragment.requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager)
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabs)
        // Tab i must show pages[i]'s labels and list its type. The type codes are not in tab
        // order: index 1 holds type 3 and index 2 holds type 2.
        pages.forEachIndexed { i, (type, tab, label) ->
            pager.currentItem = i
            // Kept as a lambda and not a value, because page i's child fragment may not exist
            // until the pager has created it. It is found by the tag android:switcher:<pager
            // id>:<index>.
            val list = {
                fragment.childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$i")
                    ?.view?.findViewById<RecyclerView>(R.id.alarmRv)
            }
            settle { list()?.row(0) != null }
            // Fetches this type's alarms directly from retrofitService. The rows shown must equal
            // their alarmInfo values, in the same order.
            val stored = retrofitService.AlarmList("", "100", type.toString(), "1").execute().body()!!.data!!.list!!
            assertEquals(activity.getString(tab), tabs.getTabAt(i)!!.text.toString())
            assertEquals(stored.map { it.alarmInfo }, list()!!.infos())
            // The type label is read from the first row only, and it must be this page's row
            // label, not its tab label.
            assertEquals(activity.getString(label), list()!!.row(0)!!.findViewById<TextView>(R.id.tv_alarm_type).text.toString())
        }
    }

    @Test
    fun alarmSearchListsTheMatchingAlarmsOfTheCurrentTab() {
        val (activity, fragment) = Screens.homePage<AlarmFragment>(1)
        // Index 2 is the outage tab, type 2, so the search it opens should be limited to outage
        // alarms.
        fragment.requireView().findViewById<FragmentViewPagerLayout>(R.id.view_pager).currentItem = 2
        fragment.requireView().findViewById<View>(R.id.searchView).performClick()
        // The click only records an intent on the shadow activity; open builds the search screen
        // from that intent.
        val screen = open(AlarmSearchActivity::class.java, shadowOf(activity).nextStartedActivity)

        // ZC0002 has an outage alarm and a move alarm; the outage tab's search lists only the first.
        val box = screen.findViewById<EditText>(R.id.tv_search)
        box.setText("ZC0002")
        // Searching starts on the keyboard's search action, not on typing, so setText alone would
        // show nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = screen.findViewById<RecyclerView>(R.id.rv_result_list)
        settle { results.row(0) != null }
        assertEquals(listOf("ZC0002 断电"), results.infos())
        assertEquals(screen.getString(R.string.outage_alarm),
            results.row(0)!!.findViewById<TextView>(R.id.tv_alarm_type).text.toString())
    }
}
