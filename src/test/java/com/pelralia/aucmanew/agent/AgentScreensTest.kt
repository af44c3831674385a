package com.pelralia.aucmanew.agent

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.agent.aftersale.MyAfterSaleActivity
import com.pelralia.aucmanew.agent.aftersale.MyAfterSaleOrderFragment
import com.pelralia.aucmanew.agent.aftersale.evaluate.AddAfterSaleActivity
import com.pelralia.aucmanew.agent.aftersale.evaluate.AfterSaleEvaluateActivity
import com.pelralia.aucmanew.agent.order.AgentOrderFragment
import com.pelralia.aucmanew.agent.order.upload.NewUploadPayMsgActivity
import com.pelralia.aucmanew.agent.scrap.AddScrapOrderActivity
import com.pelralia.aucmanew.agent.scrap.MyScrapOrderActivity
import com.pelralia.aucmanew.agent.scrap.MyScrapOrderFragment
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.device.Screens
import com.pelralia.aucmanew.client.device.Screens.host
import com.pelralia.aucmanew.client.device.Screens.open
import com.pelralia.aucmanew.client.device.Screens.row
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.my.order.OrderListFragment
import com.pelralia.aucmanew.client.my.order_editproduct.EditProductListActivityNew
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.widget.ItemView
import com.pelralia.aucmanew.widget.RemarkView
import com.pelralia.aucmanew.widget.TitleLayoutView
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The agent's after-sale, scrap, order and payment-voucher screens against the stand-in, as dealer 王海. */
@RunWith(RobolectricTestRunner::class)
class AgentScreensTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun login() = Screens.loginAs("dealer")

    /**
     * Reads every tab's label in order; each label joins a status name and its count, so one
     * comparison checks both.
     */
    private fun Activity.tabTexts() = findViewById<TabLayout>(R.id.tabs).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /**
     * Picks the after-sale page of this type among the activity's fragments; first throws if no
     * such page is attached, and requireView throws if its view is gone.
     */
    private fun FragmentActivity.afterSaleList(type: MyAfterSaleOrderFragment.Type) = supportFragmentManager.fragments
        .filterIsInstance<MyAfterSaleOrderFragment>().first { it.type == type }.requireView()
        .findViewById<RecyclerView>(R.id.fragment_order_list)

    /**
     * The same lookup for the scrap pages.
     */
    private fun FragmentActivity.scrapList(type: MyScrapOrderFragment.Type) = supportFragmentManager.fragments
        .filterIsInstance<MyScrapOrderFragment>().first { it.type == type }.requireView()
        .findViewById<RecyclerView>(R.id.fragment_order_list)

    private fun android.view.View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.item(id: Int) = findViewById<ItemView>(id)

    /** Opens the screen that the activity's title-bar action starts. */
    private fun <A : FragmentActivity> Activity.rightAction(cls: Class<A>): A {
        // Clicks the title bar's right action and checks that the started intent names the
        // expected class, then opens that class with the intent so its extras carry over.
        findViewById<TitleLayoutView>(R.id.title_bar).mRightTv.performClick()
        val next = shadowOf(this).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        return open(cls, next)
    }

    /** The row of the order page with this title, once one of the order tab's lists shows it. */
    private fun orderRow(fragment: AgentOrderFragment, title: String): android.view.View {
        var row: android.view.View? = null
        // The block reports whether a row was found, which settle waits on; it looks only at child
        // views that a list has laid out, not at every adapter item.
        settle {
            row = fragment.childFragmentManager.fragments.filterIsInstance<OrderListFragment>()
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.fragment_order_list) }
                .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                .firstOrNull { it.text(R.id.title) == title }
            row != null
        }
        return row!!
    }

    private fun afterSales(status: Int) = retrofitService.AfterSalePage("10", "1", "$status").execute().body()!!.data!!

    /**
     * The same direct read for scrap records of this status.
     */
    private fun scraps(status: Int) = retrofitService.DeviceScrapPage(10, 1, status).execute().body()!!.data!!

    @Test
    fun afterSaleListShowsEachStatusWithItsCount() {
        val list = open(MyAfterSaleActivity::class.java, MyAfterSaleActivity.parseIntent(app))
        // Each of the four status tabs starts with one seeded record.
        settle { list.tabTexts() == listOf("待派单 1", "待服务 1", "待评价 1", "已完成 1") }
        val rows = list.afterSaleList(MyAfterSaleOrderFragment.Type.TO_SEND)
        settle { rows.row(0) != null }
        val row = rows.row(0)!!
        assertEquals("示例品牌", row.text(R.id.band))
        assertEquals("资产编号:ZC0001", row.text(R.id.title))
        assertEquals("不制冷", row.text(R.id.content))
        assertEquals("王海 13800000002", row.text(R.id.person_info))
        // Exactly one row, so the waiting list shows only its own status and not all four.
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun newAfterSaleRequestLooksUpItsDeviceAndJoinsTheList() {
        // Kept as a controller instead of going through open, so pause and resume can be driven
        // later.
        val controller = Robolectric.buildActivity(MyAfterSaleActivity::class.java, MyAfterSaleActivity.parseIntent(app)).setup()
        val list = controller.get()
        settle { list.tabTexts()[0] == "待派单 1" }
        val form = list.rightAction(AddAfterSaleActivity::class.java)
        // Typing the asset number makes the form look the device up; brand, requester and area
        // fill from the server's answer, hence the wait.
        form.item(R.id.asset_no).mCenterEt.setText("ZC0001")
        settle { form.item(R.id.brand).getValue() == "示例品牌" }
        assertEquals("赵强 13900000001", form.item(R.id.request_person).getValue())
        assertEquals("山东省 青岛市 市南区", form.item(R.id.area).getValue())
        form.item(R.id.fault_show).mCenterEt.setText("温度降不下来")
        form.findViewById<Button>(R.id.save).performClick()
        settle { form.isFinishing }
        assertEquals("温度降不下来", afterSales(1).list!!.first().faultInfo)

        // Pausing and resuming the list screen is what lets it show the new record: the waiting
        // count and its list both rise to 2.
        controller.pause().resume()
        settle { list.tabTexts()[0] == "待派单 2" && list.afterSaleList(MyAfterSaleOrderFragment.Type.TO_SEND).adapter!!.itemCount == 2 }
    }

    @Test
    fun evaluationFinishesTheServiceWithTheChoiceAndComment() {
        // A bare FragmentActivity serves as the caller, so the intent that show starts can be
        // taken and opened.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AfterSaleEvaluateActivity.show(host, "as3")
        val screen = open(AfterSaleEvaluateActivity::class.java, shadowOf(host).nextStartedActivity)
        screen.item(R.id.isOkIv).mTwoRb.performClick()
        screen.findViewById<RemarkView>(R.id.remarkView).remarkEdit.setText("上门较慢")
        screen.findViewById<TextView>(R.id.submitTv).performClick()
        settle { screen.isFinishing }
        val done = retrofitService.AfterSaleDetail("as3").execute().body()!!.data!!
        assertEquals("2", done.evaluateStatus)
        assertEquals("上门较慢", done.evaluateInfo)
        // Finishing the evaluation adds the record to status 4, which goes from its seeded one to
        // two.
        assertEquals(2, afterSales(4).total)
    }

    @Test
    fun scrapListShowsEachStatusWithItsCount() {
        val list = open(MyScrapOrderActivity::class.java, MyScrapOrderActivity.parseIntent(app))
        // Three scrap status tabs, with one seeded record each.
        settle { list.tabTexts() == listOf("待审核 1", "已通过 1", "已驳回 1") }
        val rows = list.scrapList(MyScrapOrderFragment.Type.WAIT)
        settle { rows.row(0) != null }
        val row = rows.row(0)!!
        assertEquals("冰点牌", row.text(R.id.band))
        assertEquals("资产编号：ZC0002", row.text(R.id.title))
        assertEquals("压缩机损坏无法维修", row.text(R.id.content))
        assertEquals("2年2个月", row.text(R.id.used_time))

        // The screen made again, as after a rotation, builds its lists anew.
        val again = Robolectric.buildActivity(MyScrapOrderActivity::class.java, MyScrapOrderActivity.parseIntent(app)).setup().recreate().get()
        // Recreating right after setup rebuilds the activity, and the wait shows that the new list
        // pages load rows again.
        settle { again.scrapList(MyScrapOrderFragment.Type.WAIT).row(0) != null }
    }

    @Test
    fun newScrapRequestLooksUpItsDeviceAndJoinsTheList() {
        val controller = Robolectric.buildActivity(MyScrapOrderActivity::class.java, MyScrapOrderActivity.parseIntent(app)).setup()
        val list = controller.get()
        settle { list.tabTexts()[0] == "待审核 1" }
        val form = list.rightAction(AddScrapOrderActivity::class.java)
        form.item(R.id.asset_no).mCenterEt.setText("ZC0004")
        // The wait is on the model alone; the brand check right after relies on the same answer
        // having filled both.
        settle { form.item(R.id.thing_model).getValue() == "BC/BD-300" }
        assertEquals("冰点牌", form.item(R.id.brand).getValue())
        form.item(R.id.fault_show).mCenterEt.setText("箱体破损")
        form.findViewById<Button>(R.id.save).performClick()
        settle { form.isFinishing }
        assertEquals("箱体破损", scraps(1).list!!.first().scrapReason)

        // As with after-sales, the waiting count and its list rise to 2 only after the pause and
        // resume.
        controller.pause().resume()
        settle { list.tabTexts()[0] == "待审核 2" && list.scrapList(MyScrapOrderFragment.Type.WAIT).adapter!!.itemCount == 2 }
    }

    @Test
    fun savesWithARequiredFieldLeftEmptyAreRefused() {
        // After-sale: a device that was never inspected is not looked up, and a looked-up one still needs a fault.
        val afterSale = open(AddAfterSaleActivity::class.java, Intent(app, AddAfterSaleActivity::class.java))
        afterSale.item(R.id.asset_no).mCenterEt.setText("ZC0002")
        settle { ShadowToast.getTextOfLatestToast() == "冰柜未巡检" }
        afterSale.item(R.id.fault_show).mCenterEt.setText("不制冷")
        // With the device not filled in, save is refused with a toast even though a fault was
        // typed.
        afterSale.findViewById<Button>(R.id.save).performClick()
        assertEquals("信息不全", ShadowToast.getTextOfLatestToast())
        // Now the device fills in, but the fault is only spaces, which the form treats as empty.
        afterSale.item(R.id.fault_show).mCenterEt.setText("  ")
        afterSale.item(R.id.asset_no).mCenterEt.setText("ZC0001")
        settle { afterSale.item(R.id.brand).getValue() == "示例品牌" }
        afterSale.findViewById<Button>(R.id.save).performClick()
        assertEquals("信息不全", ShadowToast.getTextOfLatestToast())
        assertTrue(!afterSale.isFinishing)
        assertEquals(1, afterSales(1).total)

        // Scrap: an asset number the server does not know leaves the model empty.
        val scrap = open(AddScrapOrderActivity::class.java, Intent(app, AddScrapOrderActivity::class.java))
        scrap.item(R.id.asset_no).mCenterEt.setText("ZC9999")
        scrap.item(R.id.fault_show).mCenterEt.setText("箱体破损")
        // Idling the main looper lets the lookup for the unknown number finish before save, so the
        // refusal reflects its answer.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        scrap.findViewById<Button>(R.id.save).performClick()
        assertEquals("信息不全", ShadowToast.getTextOfLatestToast())
        // Scrap status 1 still holds only its seeded record.
        assertEquals(1, scraps(1).total)
    }

    @Test
    fun agentOrderTabCountsItsFourListsAndStartsANewOrder() {
        // The order page is hosted alone in a plain FragmentActivity, as HomeActivity hosts it in its pager.
        val fragment = AgentOrderFragment()
        val activity = host(fragment)
        settle { activity.tabTexts() == listOf("待审核 2", "已通过 1", "已驳回 1", "已撤销 1") }
        // The title action starts a new order: the editor opens with no id extra.
        fragment.requireView().findViewById<TitleLayoutView>(R.id.title_bar).mRightTv.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EditProductListActivityNew::class.java.name, next.component!!.className)
        assertEquals(null, next.getStringExtra("id"))
    }

    @Test
    fun anOrderApprovedNowTakesItsVoucherFromTheAlbumWithPayerAndPhone() {
        // The customer approves 王海's order DD20230002 (two brands); 王海 opens it from his passed tab.
        SPKey.TOKEN = retrofitService.Login("123456", "customer").execute().body()!!.data!!.token
        // Each login replaces SPKey.TOKEN, so the calls between two logins act as that user.
        retrofitService.OrderAgree("o2").execute()
        SPKey.TOKEN = retrofitService.Login("123456", "dealer").execute().body()!!.data!!.token
        // Granted up front, so that the voucher screen's photo choice meets no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val fragment = AgentOrderFragment()
        val host = host(fragment)
        // Page 1 is the passed tab.
        host.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val row = orderRow(fragment, "订单编号：DD20230002")
        // The approved order still reads as not taken, and its action button is the voucher
        // upload.
        assertEquals("未接单", row.text(R.id.state))
        row.findViewById<Button>(R.id.submit).apply { assertEquals("上传打款凭证", text) }.performClick()
        val album = uploadVoucher(host, slot = 0)
        assertEquals(Intent.ACTION_PICK, album.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.data)
        assertEquals("image/*", album.type)
        val stored = retrofitService.OrderImageUploadDetail("o2").execute().body()!!.data!!
        assertEquals("王海", stored.remitPerson)
        assertEquals("13800000002", stored.remitPhone)
        // There are two remit entries, one per brand of the order, and the first now holds an
        // image.
        assertEquals(2, stored.remitInfos!!.size)
        assertTrue(stored.remitInfos!![0].images!!.isNotEmpty())

        // A later voucher for the second brand keeps the first brand's.
        NewUploadPayMsgActivity.show(host, "o2")
        // show started the voucher screen again from the host, and uploadVoucher opens it from the
        // host's next started intent.
        uploadVoucher(host, slot = 1)
        val both = retrofitService.OrderImageUploadDetail("o2").execute().body()!!.data!!.remitInfos!!
        assertEquals(stored.remitInfos!![0].images, both[0].images)
        assertTrue(both[1].images!!.isNotEmpty())
    }

    /** Opens the voucher screen [from] started, takes a picture from the album into the brand's slot, and submits; returns the album's intent. */
    private fun uploadVoucher(from: Activity, slot: Int): Intent {
        // The screen is opened from the intent the caller started last, so the caller must start
        // it just before this call.
        val screen = open(NewUploadPayMsgActivity::class.java, shadowOf(from).nextStartedActivity)
        val parts = screen.findViewById<LinearLayout>(R.id.uploadPartLl)
        settle { parts.childCount == 4 }
        // Photo views sit at even child indices: slot 0 at child 0, slot 1 at child 2.
        val photos = (parts.getChildAt(2 * slot) as ItemPhotoView).findViewById<RecyclerView>(R.id.rv_photo)
        settle { photos.row(0) != null }
        photos.row(0)!!.performClick()
        // tv_second on the chooser dialog picks the album, and the next intent started for a
        // result is the album request.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_second).performClick()
        val album = shadowOf(screen).nextStartedActivityForResult
        // A small PNG written to the cache directory is returned as the album's result, as if the
        // user had picked it.
        val picture = File(app.cacheDir, "voucher.png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        screen.item(R.id.payerNameIv).mCenterEt.setText("王海")
        screen.item(R.id.payerTelIv).mCenterEt.setText("13800000002")
        // Uploading finishes the screen once the server accepts it, and settle waits for that
        // before returning.
        screen.findViewById<TextView>(R.id.uploadTv).performClick()
        settle { screen.isFinishing }
        return album.intent
    }

    @Test
    fun anOrderPageMadeAgainDoesNotRepeatTheLastAnswer() {
        val fragment = AgentOrderFragment()
        host(fragment)
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.view_pager)
        // The row is found while the order is still waiting, before the customer rejects it.
        val row = orderRow(fragment, "订单编号：DD20230002")
        // Meanwhile the customer rejects DD20230002, so the dealer's cancel is refused with a message.
        SPKey.TOKEN = retrofitService.Login("123456", "customer").execute().body()!!.data!!.token
        retrofitService.OrderReject("o2", "数量有误").execute()
        SPKey.TOKEN = retrofitService.Login("123456", "dealer").execute().body()!!.data!!.token
        row.findViewById<Button>(R.id.cancel).apply { assertEquals("撤销", text) }.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "订单已驳回，不能撤销" }
        // Exactly one toast so far, the refusal.
        assertEquals(1, ShadowToast.shownToastCount())
        // The waiting page's view goes while the last page shows, and is made again on the way back.
        val waiting = fragment.childFragmentManager.fragments.filterIsInstance<OrderListFragment>().first()
        // Jumping to page 3 without animation lets the pager drop page 0's view, which it keeps
        // only for pages near the current one.
        pager.setCurrentItem(3, false)
        settle { waiting.view == null }
        pager.setCurrentItem(0, false)
        settle { waiting.view != null }
        // Still one toast, so the rebuilt page did not show the refusal again from the last server
        // answer.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
