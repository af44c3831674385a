/*
 * Drives the dealer's order detail screen and the screens it leads to under Robolectric. Each test
 * opens the detail through detail(), then presses its buttons. It then checks the outcome on
 * screen, and also by asking retrofitService for the stored order, its sign list or its logistics.
 * The @Before login runs before every test, so each screen and service call happens as the dealer.
 */
package com.pelralia.aucmanew.client.my.order_approval

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.device.Screens.open
import com.pelralia.aucmanew.client.device.Screens.row
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.device.Screens.value
import com.pelralia.aucmanew.client.my.logistics.LogisticsListActivity
import com.pelralia.aucmanew.client.my.order.OrderData
import com.pelralia.aucmanew.client.my.order.OrderScreens
import com.pelralia.aucmanew.client.my.order.OrderScreens.at
import com.pelralia.aucmanew.client.my.order.OrderScreens.confirm
import com.pelralia.aucmanew.client.my.order.OrderScreens.host
import com.pelralia.aucmanew.client.my.order.OrderScreens.next
import com.pelralia.aucmanew.client.my.recive.ReciveListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dealer's order detail, its sign-off list and its logistics. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailScreensTest {

    @Before
    fun login() = OrderScreens.loginAs("dealer")

    /** Opens the detail as the dealer's order list does, with the list's row for this order. */
    private fun detail(id: String, num: String, status: String, devices: String): OrderApprovalDetailActivity {
        val host = host()
        // The order number goes in twice, once with the "订单编号：" prefix and once bare. The device
        // count also goes in twice, once as a "台"-suffixed text and once as a bare string. All
        // other fields are fixed, so only these four arguments vary between tests.
        val row = OrderData(id, "订单编号：$num", null, null, null, "${devices}台", "", "", status, 0, devices, null, "",
            "all", "part", "part", num)
        OrderApprovalDetailActivity.show(host, row)
        // show() only starts the activity, so next() builds the started screen from the host's
        // intent.
        val d = next(host, OrderApprovalDetailActivity::class.java)
        // Waits for the scroll view to become visible before returning, so no test reads the
        // detail's fields before that.
        settle { d.findViewById<View>(R.id.scrollView).visibility == View.VISIBLE }
        return d
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the status from the service rather than the screen, so a check sees what was stored. A
     * missing body or data fails the test at !!.
     */
    private fun status(id: String) = retrofitService.OrderDetail(id).execute().body()!!.data!!.orderStatus

    @Test
    fun draftShowsItsProductsAndTotalsAndItsSubmitButtonSubmits() {
        // The "o1" draft holds one brand with two devices, so there is one product row and a
        // tax-inclusive total of ¥3600.00.
        val d = detail("o1", "DD20230001", "待提交", "2")
        val v = d.window.decorView
        assertEquals("DD20230001", v.value(R.id.orderNoKvv))
        assertEquals("待提交", v.value(R.id.stateKvv))
        assertEquals(1, d.findViewById<LinearLayout>(R.id.productsLl).childCount)
        assertEquals("示例品牌：共2台，含税总金额：¥3600.00", v.text(R.id.productsTv))
        assertEquals("含税总金额：¥3600.00", v.text(R.id.productsCountTv))
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.editSubmitActonLl).visibility)
        // Submitting closes the screen and moves the stored status from the draft state to
        // "auditing".
        d.findViewById<View>(R.id.submitTv).performClick()
        settle { d.isFinishing }
        assertEquals("auditing", status("o1"))
    }

    @Test
    fun orderUnderAuditIsCancelledAfterConfirming() {
        val d = detail("o2", "DD20230002", "待审核", "4")
        // The step still waiting names the customer who approves.
        val steps = d.findViewById<LinearLayout>(R.id.approvalProcessLl)
        // Child 1 of the approval steps is the step that is still waiting.
        assertEquals("一级审核人：陈经理", steps.getChildAt(1).text(R.id.personNameTv))
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.revokeTv).visibility)
        d.findViewById<View>(R.id.revokeTv).performClick()
        // confirm() answers the confirmation dialog; the status only reaches "cancel" after that
        // answer.
        confirm()
        settle { d.isFinishing }
        assertEquals("cancel", status("o2"))
    }

    @Test
    fun signOffFromTheDetailSignsAndRefusesDevices() {
        val d = detail("o3", "DD20230003", "部分签收", "3")
        d.findViewById<View>(R.id.signTv).performClick()
        val sign = next(d, ReciveListActivity::class.java)
        val rows = sign.findViewById<RecyclerView>(R.id.recive_list)
        val header = sign.window.decorView
        // Waits on both the row count and the header text, so neither of the assertions below
        // reads a half-loaded list.
        settle { rows.adapter!!.itemCount == 3 && header.text(R.id.order_num) == "共3台物品，目前已发货3台" }
        assertEquals("订单编号：DD20230003", header.text(R.id.order_id))
        // Row 0 shows no sign button; the stored list checked below gives "sign" for that device
        // from the start.
        assertEquals(View.GONE, rows.at(0).findViewById<View>(R.id.recive).visibility)
        assertEquals("ZC1002", rows.at(1).text(R.id.asset_no))

        // Each sign-off reloads the list from its top.
        val tag = { i: Int -> rows.scrollToPosition(i); rows.row(i)?.text(R.id.tag) }
        rows.at(1).findViewById<View>(R.id.recive).performClick()
        settle { tag(1) == "已签收" }
        rows.at(2).findViewById<View>(R.id.deny).performClick()
        confirm()
        settle { tag(2) == "已拒收" }
        // One page of five covers all three devices. The expected result "sign", "sign", "reject"
        // shows row 1 newly signed and row 2 refused.
        val stored = retrofitService.OrderSignPage("DD20230003", 1, 5).execute().body()!!.data!!.list
        assertEquals(listOf("sign", "sign", "reject"), stored.map { it.deviceSignStatus })
        // Once row 1 is signed, it no longer offers refusal.
        assertEquals(View.GONE, rows.at(1).findViewById<View>(R.id.deny).visibility)
    }

    @Test
    fun logisticsPagePastTheFirstPage() {
        val a = open(LogisticsListActivity::class.java,
            LogisticsListActivity.parseIntent(RuntimeEnvironment.getApplication(), "DD20230003"))
        val rows = a.findViewById<RecyclerView>(R.id.logistic_list)
        settle { rows.row(0) != null }
        // The first load gives 15 rows. Scrolling to row 14, the last one, loads the next page,
        // which adds one row and brings the count to 16.
        assertEquals(15, rows.adapter!!.itemCount)
        assertEquals("运输单号：YS20230001", rows.row(0)!!.text(R.id.title))
        assertEquals("已发货", rows.row(0)!!.text(R.id.tag1))
        rows.scrollToPosition(14)
        settle { rows.adapter!!.itemCount == 16 }
        // Scrolls to the new row so it is bound before its title is read.
        rows.scrollToPosition(15)
        settle { rows.row(15) != null }
        assertEquals("运输单号：YS20230016", rows.row(15)!!.text(R.id.title))
    }
}
