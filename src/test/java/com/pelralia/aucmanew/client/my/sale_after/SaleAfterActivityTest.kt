/*
 * Opens the after-sale request "as3" of type TO_JUDGE as the dealer, and waits until its fault
 * field holds the loaded value. It then checks the asset, the person, the repair result and which
 * sections show. In this state the evaluation time stays hidden while the repair section shows.
 * The sign button starts AfterSaleEvaluateActivity with the request id under the "id" extra.
 */
package com.pelralia.aucmanew.client.my.sale_after

import android.view.View
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.agent.aftersale.MyAfterSaleOrderFragment
import com.pelralia.aucmanew.agent.aftersale.evaluate.AfterSaleEvaluateActivity
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.device.Screens.value
import com.pelralia.aucmanew.client.my.order.OrderScreens
import com.pelralia.aucmanew.client.my.order.OrderScreens.host
import com.pelralia.aucmanew.client.my.order.OrderScreens.next
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaleAfterActivityTest {

    @Test
    fun detailShowsTheRequestAndOpensItsEvaluation() {
        OrderScreens.loginAs("dealer")
        val host = host()
        SaleAfterActivity.show(host, "as3", MyAfterSaleOrderFragment.Type.TO_JUDGE)
        val d = next(host, SaleAfterActivity::class.java)
        val v = d.window.decorView
        settle { v.value(R.id.faultKvv) == "漏水" }
        assertEquals("ZC0001", v.value(R.id.assetKvv))
        assertEquals("王海 13800000002", v.value(R.id.approvalPersonKvv))
        assertEquals("已修复", v.value(R.id.repairResultKvv))
        assertEquals(View.GONE, d.findViewById<View>(R.id.evaluateTimeKvv).visibility)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.repairLl).visibility)
        // The sign button only starts the evaluation screen; its intent is read below without
        // launching it.
        d.findViewById<View>(R.id.signTv).performClick()
        // nextStartedActivity returns the recorded intent, so the test checks the target class and
        // extra instead of opening the screen.
        val started = shadowOf(d).nextStartedActivity
        assertEquals(AfterSaleEvaluateActivity::class.java.name, started.component!!.className)
        assertEquals("as3", started.getStringExtra("id"))
    }
}
