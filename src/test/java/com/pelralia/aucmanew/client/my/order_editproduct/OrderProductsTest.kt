/*
 * Tests the order product editor. EditProductListActivityNew holds the order's models and starts
 * AddProductActivityNew for a result to add or edit one of them. The tests replay that round trip
 * by hand with Robolectric shadows. picker() builds the started picker from the list's recorded
 * intent, pick() fills its wheels and quantity, and saveInto() saves and hands the result intent
 * back to the list through receiveResult. Outcomes are checked on screen, in toasts and in the
 * models that retrofitService returns for the order. saveInto must get the same intent that
 * picker() returned.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.OrderUpdate
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.my.order.OrderScreens
import com.pelralia.aucmanew.client.my.order_approval.OrderDetailModelViewBean
import com.pelralia.aucmanew.client.my.order.OrderScreens.choose
import com.pelralia.aucmanew.client.my.order.OrderScreens.host
import com.pelralia.aucmanew.client.my.order.OrderScreens.next
import com.pelralia.aucmanew.widget.EditProductItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A new order and an edited order: their model list, the model picker and the save. */
@RunWith(RobolectricTestRunner::class)
class OrderProductsTest {

    @Before
    fun login() = OrderScreens.loginAs("dealer")

    /**
     * A null id opens the new-order screen titled "订单新增"; an order id opens that order for
     * editing.
     */
    private fun list(id: String? = null): EditProductListActivityNew {
        val host = host()
        EditProductListActivityNew.show(host, id)
        return next(host, EditProductListActivityNew::class.java)
    }

    /** The picker the list started for its result, and that start's intent. */
    private fun picker(list: EditProductListActivityNew): Pair<AddProductActivityNew, android.content.Intent> {
        // Robolectric records the started activity without launching it, so the picker is built
        // here from the list's own intent.
        val started = shadowOf(list).nextStartedActivityForResult.intent
        val add = Robolectric.buildActivity(AddProductActivityNew::class.java, started).setup().get()
        // Waits for deviceAllMsgData before returning, so the wheels are used only after it is
        // set.
        settle { add.deviceAllMsgData != null }
        return add to started
    }

    /** Picks a name and a model in the picker's wheels (first or last row) and a quantity. */
    private fun AddProductActivityNew.pick(lastName: Boolean, lastModel: Boolean, quantity: String) {
        findViewById<View>(R.id.deviceNameIv).performClick()
        choose(lastName)
        findViewById<View>(R.id.deviceModelIv).performClick()
        choose(lastModel)
        findViewById<View>(R.id.deviceNumIv).findViewById<EditText>(R.id.numTv).setText(quantity)
    }

    /** Saves the picker and hands its result back to the list. */
    private fun AddProductActivityNew.saveInto(list: EditProductListActivityNew, started: android.content.Intent) {
        findViewById<View>(R.id.saveTv).performClick()
        // Asserting RESULT_OK here makes a refused save fail at the picker instead of later in the
        // list.
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(this).resultIntent)
    }

    /**
     * Each model becomes "assetId×number"; for example, asset a3 with quantity 3 reads "a3×3".
     */
    private fun models(id: String) = retrofitService.OrderUpdate(id).execute().body()!!.data!!.models!!
        .map { "${it.assetId}×${it.number}" }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun newOrderIsSavedWithItsModel() {
        val list = list()
        assertEquals("订单新增", list.text(R.id.tv_title))
        val (add, started) = picker(list)
        // The first name with the last model and a quantity of 3 stores a3×3, with a total of
        // ¥7800.00.
        add.pick(lastName = false, lastModel = true, quantity = "3")
        add.saveInto(list, started)
        assertEquals(1, list.findViewById<LinearLayout>(R.id.productsLl).childCount)
        assertEquals("含税总金额：¥7800.00", list.text(R.id.productsCountTv))

        list.findViewById<View>(R.id.saveTv).performClick()
        settle { list.isFinishing }
        // The first entry of the "create" page is taken as the order that was just saved.
        val created = retrofitService.OrderDealerPage("create", 5, 1).execute().body()!!.data!!.list!!.first()
        assertEquals(listOf("a3×3"), models(created.id!!))
    }

    @Test
    fun editedOrderIsSavedWithItsModelsAndADuplicateModelIsRefused() {
        // Order o1 starts with a single model, a1×2, and a total of ¥3600.00.
        val list = list("o1")
        val rows = list.findViewById<LinearLayout>(R.id.productsLl)
        settle { rows.childCount == 1 }
        assertEquals("含税总金额：¥3600.00", list.text(R.id.productsCountTv))
        list.findViewById<View>(R.id.tv_right).performClick()
        val (add, started) = picker(list)
        // The first name with the first model picks a1 again. a1 is already on the order, so the
        // save is refused with "设备已存在" and the picker stays open.
        add.pick(lastName = false, lastModel = false, quantity = "1")
        add.findViewById<View>(R.id.saveTv).performClick()
        assertEquals("设备已存在", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        // Changing only the model to the last row gives a3. The save is then accepted, the list
        // shows two rows, and the order is stored as a1×2 and a3×1.
        add.findViewById<View>(R.id.deviceModelIv).performClick()
        choose(last = true)
        add.saveInto(list, started)
        assertEquals(2, rows.childCount)
        list.findViewById<View>(R.id.saveTv).performClick()
        settle { list.isFinishing }
        assertEquals(listOf("a1×2", "a3×1"), models("o1"))
    }

    @Test
    fun aSaveWithARequiredFieldEmptyIsRefused() {
        val list = list("o1")
        val rows = list.findViewById<LinearLayout>(R.id.productsLl)
        settle { rows.childCount == 1 }
        list.findViewById<View>(R.id.tv_right).performClick()
        val (add, _) = picker(list)
        // On an empty picker, the name is checked first; the model is checked only once a name is
        // chosen.
        add.findViewById<View>(R.id.saveTv).performClick()
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast())
        add.findViewById<View>(R.id.deviceNameIv).performClick()
        choose()
        add.findViewById<View>(R.id.saveTv).performClick()
        assertEquals("设备型号不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        // A long press asks before deleting. The positive button removes the row, and idling the
        // main looper lets the removal finish.
        rows.getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, rows.childCount)
        // A list with no rows refuses to save, so the stored order keeps a1×2.
        list.findViewById<View>(R.id.saveTv).performClick()
        assertEquals("请添加型号", ShadowToast.getTextOfLatestToast())
        assertFalse(list.isFinishing)
        assertEquals(listOf("a1×2"), models("o1"))
    }

    @Test
    fun aListWithoutItsDataTakesTheAddScreensAnswer() {
        // An empty id starts a new order, so a cancelled first add closes the list.
        val fresh = list("")
        // A cancelled result with no data intent is what closes the new-order list.
        shadowOf(fresh).receiveResult(shadowOf(fresh).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(fresh.isFinishing)
        // An order that could not be loaded keeps its screen when a model comes back.
        val unloaded = list("o404")
        // Order o404 fails to load and shows a toast; the test waits for that toast before adding
        // a model.
        settle { ShadowToast.getTextOfLatestToast() != null }
        unloaded.findViewById<View>(R.id.tv_right).performClick()
        val (add, started) = picker(unloaded)
        add.pick(lastName = false, lastModel = true, quantity = "1")
        add.saveInto(unloaded, started)
        assertFalse(unloaded.isFinishing)
    }

    @Test
    fun aModelNoLongerInTheCatalogIsShownAndItsNameIsAskedForAgain() {
        val host = host()
        // Opens the picker in edit mode on asset a9, which is missing from the catalogue, with an
        // empty list of existing models. The name field still shows the stored name, but saving
        // asks for a name.
        AddProductActivityNew.edit(host, EditProductListActivityNew.REQ_EDIT,
            OrderUpdate.OrderUpdateModels("a9", "旧款冰柜", "b9", "旧品牌", "BC-100", "1", 100.0, "1.00", 100.0, "1.00"), arrayListOf())
        val add = next(host, AddProductActivityNew::class.java)
        settle { add.deviceAllMsgData != null }
        assertEquals("旧款冰柜", add.findViewById<EditProductItem>(R.id.firstEpi).deviceName)
        add.findViewById<View>(R.id.saveTv).performClick()
        assertEquals("请选择冰柜名称", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
    }

    @Test
    fun theOlderEditorShowsEachDeviceInItsOwnRow() {
        val host = host()
        // Both beans share asset a1 and differ only in name. The older EditProductActivity still
        // gives each one its own row.
        fun device(name: String) = OrderDetailModelViewBean("a1", name, "BC/BD-300", "示例品牌", 2, "1800.00", "3600.00",
            null, null, null, null, null, null, null, 360000L)
        EditProductActivity.show(host, 1, arrayListOf(device("卧式冷柜"), device("立式展示柜")))
        val rows = next(host, EditProductActivity::class.java).findViewById<LinearLayout>(R.id.productsLl)
        assertEquals(listOf("卧式冷柜", "立式展示柜"), (0 until rows.childCount).map { (rows.getChildAt(it) as EditProductItem).deviceName })
    }
}
