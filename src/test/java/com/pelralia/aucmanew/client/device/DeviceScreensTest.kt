/*
 * Exercises the customer's device list, device detail and device search screens against StandIn's
 * seeded devices. Each test logs in as customer, and list opens home page 0 through
 * Screens.homePage. Screens.row and settle wait for rows to bind before they are read, and
 * Screens.value reads the value text of a KeyValueView. The search helper types a word and fires
 * the keyboard search action, while history reads back the words SearchHistoryManager kept under
 * "device". Detail and search screens are built from the intents that taps recorded, because
 * Robolectric does not start activities by itself.
 */
package com.pelralia.aucmanew.client.device

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.client.device.Screens.open
import com.pelralia.aucmanew.client.device.Screens.row
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.device.Screens.value
import com.pelralia.aucmanew.client.device.detail.DeviceDetialActivity
import com.pelralia.aucmanew.client.device.list.DeviceListFragment
import com.pelralia.aucmanew.client.device.search.DeviceSearchActivity
import com.pelralia.aucmanew.db.SearchHistoryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {

    /**
     * Reseeds and logs in as customer before every test, so paging counts and search history start
     * the same each time.
     */
    @Before
    fun login() = Screens.loginAs("customer")

    /**
     * Returns the HomeActivity and its DeviceListFragment, with the pager already on page 0 and
     * the page's view created.
     */
    private fun list() = Screens.homePage<DeviceListFragment>(0)

    private fun DeviceListFragment.rows() = requireView().findViewById<RecyclerView>(R.id.rv)

    /**
     * Returns the result list at once, before any answer arrives, so callers must settle on the
     * rows they expect.
     */
    private fun search(activity: DeviceSearchActivity, word: String): RecyclerView {
        val box = activity.findViewById<EditText>(R.id.tv_search)
        box.setText(word)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return activity.findViewById(R.id.rv_result_list)
    }

    /**
     * The lookup answers through a callback that may run later. kept stays null until it runs,
     * which settle waits for; an empty history yields an empty list, not null.
     */
    private fun history(): List<String> {
        var kept: List<String>? = null
        SearchHistoryManager.findHistoryByType("device") { kept = it.map { h -> h.value } }
        settle { kept != null }
        return kept!!
    }

    @Test
    fun deviceListShowsTheServersRowsAndPagesPastTheFirstPage() {
        val (_, fragment) = list()
        val rv = fragment.rows()
        settle { rv.row(0) != null }
        // The first load asks for three pages of five; the stand-in holds 18 devices.
        assertEquals(15, rv.adapter!!.itemCount)
        val first = rv.row(0)!!
        assertEquals("ZC0001", first.value(R.id.assetKvv))
        assertEquals("示例品牌", first.findViewById<TextView>(R.id.brandTv).text.toString())
        assertEquals("BC/BD-300", first.findViewById<TextView>(R.id.modelTv).text.toString())
        assertEquals("青岛海川商贸有限公司", first.value(R.id.agentNameTv))
        assertEquals("市南旗舰店", first.value(R.id.storeNameTv))
        // default_layout is the empty view, and it must stay hidden once rows exist.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.default_layout).visibility)

        // Scrolling to index 14, the last loaded row, triggers the next page; the remaining three
        // devices bring the count to 18.
        rv.scrollToPosition(14)
        settle { rv.adapter!!.itemCount == 18 }
        // Row 17 is laid out only after scrolling to it, so row(17) would return null before this.
        rv.scrollToPosition(17)
        settle { rv.row(17) != null }
        assertEquals("ZC0018", rv.row(17)!!.value(R.id.assetKvv))
    }

    @Test
    fun tappingADeviceOpensItsDetailWithBothTabsFilled() {
        val (activity, fragment) = list()
        val rv = fragment.rows()
        settle { rv.row(0) != null }
        // Index 2 is the third device, ZC0003, whose detail is checked below.
        rv.scrollToPosition(2)
        settle { rv.row(2) != null }
        rv.row(2)!!.performClick()
        val detail = open(DeviceDetialActivity::class.java, shadowOf(activity).nextStartedActivity)
        val page = detail.window.decorView
        // The detail fills in asynchronously, and its dealer field shows "-" until then. Waiting
        // for any other value means the server's answer has been bound.
        settle { page.findViewById<View>(R.id.agentNameKvv) != null && page.value(R.id.agentNameKvv) != "-" }

        // Both tabs' fields are found in the same decor view, so the dealer values are read below
        // without switching tabs.
        val tabs = detail.findViewById<TabLayout>(R.id.tabs_text)
        assertEquals("基本信息", tabs.getTabAt(0)!!.text.toString())
        assertEquals("经销商信息", tabs.getTabAt(1)!!.text.toString())
        // Base tab
        assertEquals("ZC0003", page.value(R.id.assetKvv))
        assertEquals("卧式冷柜", page.value(R.id.typeKvv))
        assertEquals("示例品牌", page.value(R.id.brandKvv))
        assertEquals("BC/BD-500", page.value(R.id.modelKvv))
        assertEquals("山东省济南市历下区泉城路8号", page.value(R.id.addrKvv))
        // Dealer tab
        assertEquals("济南鲁信电器有限公司", page.value(R.id.agentNameKvv))
        assertEquals("孙立", page.value(R.id.contactPersonKvv))
        assertEquals("13800000004", page.value(R.id.contactTelKvv))
        assertEquals("历下家电城", page.value(R.id.storeNameKvv))
        assertEquals("周涛", page.value(R.id.storePersonKvv))
        assertEquals("13900000003", page.value(R.id.storeTelKvv))
        assertEquals("家电", page.value(R.id.channelTypeKvv))
        assertEquals("家电连锁", page.value(R.id.channelTypeKvv2))
        assertEquals("店内", page.value(R.id.positionKvv))
    }

    @Test
    fun deviceSearchFindsByCodeKeepsTheWordAndClearsIt() {
        val (activity, fragment) = list()
        fragment.requireView().findViewById<View>(R.id.searchView).performClick()
        // Kept so that the same intent can later open a second search screen, whose history is
        // checked.
        val opened = shadowOf(activity).nextStartedActivity
        val screen = open(DeviceSearchActivity::class.java, opened)
        val results = search(screen, "ZC0002")
        settle { results.row(0) != null }
        // Exactly one device matches this code.
        assertEquals(1, results.adapter!!.itemCount)
        assertEquals("ZC0002", results.row(0)!!.value(R.id.assetKvv))
        // The history write is asynchronous, so the test waits for the word rather than checking
        // once.
        settle { "ZC0002" in history() }
        // As the hint says, a shop's or a dealer's name finds their devices too.
        search(screen, "市北便利店")
        // The previous result stays shown until the new answer arrives, so the wait requires both
        // the count of five and the new first row's store.
        settle { results.adapter!!.itemCount == 5 && results.row(0)!!.value(R.id.storeNameTv) == "市北便利店" }
        search(screen, "济南鲁信")
        settle { results.row(0)?.value(R.id.agentNameTv) == "济南鲁信电器有限公司" }

        // A new search screen offers the word, with the row that clears the history last.
        val again = open(DeviceSearchActivity::class.java, opened)
        val keys = again.findViewById<RecyclerView>(R.id.rv_search_recorder)
        // The clearing row comes last, so waiting for the last row to be laid out means the whole
        // history list is bound.
        settle { keys.row(keys.adapter!!.itemCount - 1) != null }
        val words = (0 until keys.adapter!!.itemCount).map {
            keys.row(it)!!.findViewById<TextView>(R.id.tv_search_key).text.toString()
        }
        assertTrue("ZC0002" in words)
        assertEquals("清除搜索记录", words.last())

        // Tapping the clearing row hides the history container at once, while the stored history
        // empties later and is waited for.
        keys.row(words.size - 1)!!.performClick()
        assertEquals(View.GONE, again.findViewById<View>(R.id.search_recorder_container).visibility)
        settle { history().isEmpty() }
    }

    @Test
    fun dealerDepartmentLevelsFillTheirRowsInOrderAndEmptyLevelsAreHidden() {
        // A bare FragmentActivity is enough for show, which records an intent for the detail of
        // device id dv1.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // ZC0001's dealer stands in "华东大区-山东分公司-青岛办事处".
        DeviceDetialActivity.show(activity, "dv1")
        val detail = open(DeviceDetialActivity::class.java, shadowOf(activity).nextStartedActivity)
        val page = detail.window.decorView
        // The area rows read "-" until the detail arrives; waiting for another value on the first
        // level means all levels are bound.
        settle { page.findViewById<View>(R.id.aAreaKvv) != null && page.value(R.id.aAreaKvv) != "-" }
        assertEquals("华东大区", page.value(R.id.aAreaKvv))
        assertEquals("山东分公司", page.value(R.id.bAreaKvv))
        assertEquals("青岛办事处", page.value(R.id.cAreaKvv))
        // Only three levels are filled, so the fourth and fifth rows are hidden while the third
        // stays visible.
        assertEquals(View.GONE, page.findViewById<View>(R.id.dAreaKvv).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.eAreaKvv).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.cAreaKvv).visibility)
    }

    @Test
    fun missingValuesShowADashAndAnEmptyResultShowsTheEmptyView() {
        // Opened directly from a plain Intent, with no list screen behind it.
        val screen = open(DeviceSearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DeviceSearchActivity::class.java))
        // ZC0018 has no brand or model on record.
        val results = search(screen, "ZC0018")
        settle { results.row(0) != null }
        // A missing brand shows as empty text in the list row, but as "-" in the detail below.
        assertEquals("", results.row(0)!!.findViewById<TextView>(R.id.brandTv).text.toString())
        results.row(0)!!.performClick()
        val detail = open(DeviceDetialActivity::class.java, shadowOf(screen).nextStartedActivity)
        val page = detail.window.decorView
        settle { page.findViewById<View>(R.id.assetKvv) != null && page.value(R.id.assetKvv) == "ZC0018" }
        assertEquals("-", page.value(R.id.brandKvv))
        assertEquals("-", page.value(R.id.modelKvv))
        assertEquals("历下家电城", page.value(R.id.storeNameKvv))

        // XX9999 matches nothing. The list must empty and the empty view must appear, and each is
        // waited for in turn.
        search(screen, "XX9999")
        settle { results.adapter!!.itemCount == 0 }
        settle { screen.findViewById<View>(R.id.default_layout).visibility == View.VISIBLE }
    }
}
