/*
 * Customer-side approval tests. Each test opens OrderActivity for ORDER or SCRAP, or starts the
 * scrap detail itself through show(). It reads the two OrderListFragment lists (pending at index
 * 0, audited at index 1) and the tab titles, and uses settle until the expected rows and counts
 * appear. Actions are made through the row buttons or the detail screen's pass and reject, with
 * OrderScreens.reject filling in the reason dialog. The outcome is then read back from the server
 * with OrderDetail and DeviceScrapDetail. The tests change server data, so each count they expect
 * follows from the seeded state and the earlier steps, for example pending going from 2 to 1 and
 * then to 0.
 */
package com.pelralia.aucmanew.client.my.order

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.device.Screens.open
import com.pelralia.aucmanew.client.device.Screens.row
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.device.Screens.value
import com.pelralia.aucmanew.client.my.order.OrderScreens.host
import com.pelralia.aucmanew.client.my.order.OrderScreens.next
import com.pelralia.aucmanew.client.my.order.OrderScreens.reject
import com.pelralia.aucmanew.client.my.scrap.ScrapApprovalDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The customer's approvals: OrderActivity's order and scrap tabs, and the scrap detail. */
@RunWith(RobolectricTestRunner::class)
class ApprovalScreensTest {

    /**
     * OrderScreens.loginAs also stores the role in SPKey.accountLevel.
     */
    @Before
    fun login() = OrderScreens.loginAs("customer")

    private fun open(type: OrderActivity.OrderType) =
        open(OrderActivity::class.java, OrderActivity.parseIntent(RuntimeEnvironment.getApplication(), type))

    /**
     * Takes the tab-th OrderListFragment among the activity's fragments; requireView throws if
     * that fragment has no view yet.
     */
    private fun OrderActivity.list(tab: Int): RecyclerView = supportFragmentManager.fragments
        .filterIsInstance<OrderListFragment>()[tab].requireView().findViewById(R.id.fragment_order_list)

    /**
     * A tab title joins its label and its count, such as "待审核 2".
     */
    private fun OrderActivity.tab(i: Int) = findViewById<TabLayout>(R.id.tabs).getTabAt(i)!!.text.toString()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun order(id: String) = retrofitService.OrderDetail(id).execute().body()!!.data!!

    private fun scrap(id: String) = retrofitService.DeviceScrapDetail(id).execute().body()!!.data!!

    @Test
    fun orderTabsShowTheirRowsAndCounts() {
        val a = open(OrderActivity.OrderType.ORDER)
        val wait = a.list(0)
        val done = a.list(1)
        // settle repeats this check until all four conditions hold at once, since rows and tab
        // counts may be filled in at different times.
        settle { wait.row(1) != null && done.row(1) != null && a.tab(0) == "待审核 2" && a.tab(1) == "已审核 2" }
        assertEquals("订单审核", a.findViewById<View>(R.id.title_bar).text(R.id.tv_title))
        val first = wait.row(0)!!
        assertEquals("订单编号：DD20230006", first.text(R.id.title))
        assertEquals("2台", first.text(R.id.content))
        assertEquals("¥6400.00", first.text(R.id.money))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.pass).visibility)
        assertEquals("已驳回", done.row(0)!!.text(R.id.state))
        assertEquals("已同意", done.row(1)!!.text(R.id.state))
        // Audited rows hide the pass button that pending rows show.
        assertEquals(View.GONE, done.row(0)!!.findViewById<View>(R.id.pass).visibility)
    }

    @Test
    fun passAndRejectWithAReasonChangeTheOrderAndTheList() {
        val a = open(OrderActivity.OrderType.ORDER)
        val wait = a.list(0)
        settle { wait.row(1) != null }
        wait.row(0)!!.findViewById<View>(R.id.pass).performClick()
        // Passing the first pending order moves it across: pending drops from 2 to 1 and audited
        // rises from 2 to 3, and order o6 becomes "audited".
        settle { wait.adapter!!.itemCount == 1 && a.tab(0) == "待审核 1" && a.tab(1) == "已审核 3" }
        assertEquals("audited", order("o6").orderStatus)

        wait.row(0)!!.findViewById<View>(R.id.unpass).performClick()
        reject("数量超出额度")
        // Rejecting the remaining order leaves pending at 0 and audited at 4; o2 becomes "reject"
        // and its last approval holds the typed reason.
        settle { wait.adapter!!.itemCount == 0 && a.tab(1) == "已审核 4" }
        val o2 = order("o2")
        assertEquals("reject", o2.orderStatus)
        assertEquals("数量超出额度", o2.approvalDtos!!.last().approvalOpinion)
        // With no rows left, the pending fragment shows default_layout with the text "暂无订单".
        val empty = a.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>()[0].requireView()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.default_layout).visibility)
        assertEquals("暂无订单", empty.text(R.id.text))
    }

    @Test
    fun scrapTabsShowTheirRowsAndCountsAndTheDetailPasses() {
        val a = open(OrderActivity.OrderType.SCRAP)
        val wait = a.list(0)
        settle { wait.row(0) != null && a.list(1).row(1) != null && a.tab(0) == "待审核 1" && a.tab(1) == "已审核 2" }
        assertEquals("报废审核", a.findViewById<View>(R.id.title_bar).text(R.id.tv_title))
        val first = wait.row(0)!!
        assertEquals("资产编号：ZC0002", first.text(R.id.title))
        assertEquals("冰点牌", first.text(R.id.tag))
        assertEquals("压缩机损坏无法维修", first.text(R.id.content))
        assertEquals("2年2个月", first.text(R.id.how_long))
        // Audited, newest first: the rejected request with its reason, then the passed one.
        val (rejected, passed) = listOf(0, 1).map { a.list(1).row(it)!! }
        // createdFromResId shows which drawable the badge was set from: bage_red for a rejected
        // request and bage_green for a passed one.
        assertEquals(R.drawable.bage_red, shadowOf(rejected.findViewById<ImageView>(R.id.bage).drawable).createdFromResId)
        assertEquals("设备仍可正常使用", rejected.text(R.id.reason))
        assertEquals(R.drawable.bage_green, shadowOf(passed.findViewById<ImageView>(R.id.bage).drawable).createdFromResId)
        assertEquals(View.GONE, passed.findViewById<View>(R.id.reason).visibility)

        first.performClick()
        // next checks that the started intent targets ScrapApprovalDetailActivity and then builds
        // it from that intent.
        val d = next(a, ScrapApprovalDetailActivity::class.java)
        // Waits until the detail has loaded sc1, which shows asset ZC0002.
        settle { d.window.decorView.value(R.id.assetKvv) == "ZC0002" }
        assertEquals("压缩机损坏无法维修", d.window.decorView.value(R.id.reasonKvv))
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.actonLl).visibility)
        d.findViewById<View>(R.id.passTv).performClick()
        settle { d.isFinishing }
        // Passing leaves sc1 at status "2", while the reject test below expects "3".
        assertEquals("2", scrap("sc1").status)
    }

    @Test
    fun scrapDetailRejectsWithTheReason() {
        val host = host()
        // Starts the detail straight from a plain host with show(host, 2, "sc1") instead of going
        // through the list.
        ScrapApprovalDetailActivity.show(host, 2, "sc1")
        val d = next(host, ScrapApprovalDetailActivity::class.java)
        settle { d.window.decorView.value(R.id.assetKvv) == "ZC0002" }
        d.findViewById<View>(R.id.rejectTv).performClick()
        reject("仍可正常使用")
        settle { d.isFinishing }
        // The reason typed into the dialog must be stored as sc1's rejectReason.
        assertEquals("3", scrap("sc1").status)
        assertEquals("仍可正常使用", scrap("sc1").rejectReason)
    }
}
