/*
 * Drives the app's dialogs on a plain AppCompatActivity. It covers the confirm dialog, the
 * reject-reason dialog, the wheel select dialog, the three-wheel area selector and the fragment
 * wrapper BaseDialogWrapF. drag() moves a wheel by sending a down, a move and an up event, then
 * idles the main looper so the scroll settles before the next check. In the area rows, each row's
 * second field holds its parent's code, and an empty parent marks a top-level entry.
 */
package com.pelralia.aucmanew.dialog

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.contrarywind.view.WheelView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.db.AreaEntity
import com.pelralia.aucmanew.dialog.area.AreaSelectorDialog
import com.pelralia.aucmanew.dialog.select.DialogSelect
import com.pelralia.aucmanew.dialog.select.SelectItemBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Drags a view vertically by dy pixels, from its middle row. */
    private fun drag(view: View, dy: Float) {
        // All three events share downtime t and are 50 ms apart, forming one gesture from the same
        // start point.
        val t = SystemClock.uptimeMillis()
        listOf(
            MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 100f, 0),
            MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50f, 100f + dy, 0),
            MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50f, 100f + dy, 0)
        ).forEach { view.dispatchTouchEvent(it) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun confirmDialogHandsBackOneOrZeroAndCloses() {
        val got = mutableListOf<Int>()
        // The confirm button hands back 1 and the cancel button hands back 0; both close the
        // dialog.
        val confirm = CustomAlertDialog.show(activity, "确认退出？") { got.add(it) }
        assertEquals("确认退出？", confirm.findViewById<TextView>(R.id.tv_title).text.toString())
        confirm.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertFalse(confirm.isShowing)

        // cannel sets the cancel button's text.
        val cancel = CustomAlertDialog(activity, "删除？", { got.add(it) }, cannel = "再想想").apply { show() }
        assertEquals("再想想", cancel.findViewById<TextView>(R.id.tv_cancel).text.toString())
        cancel.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertFalse(cancel.isShowing)
        assertEquals(listOf(1, 0), got)
    }

    @Test
    fun rejectReasonRefusesBlankAndHandsOnTypedReason() {
        val reasons = mutableListOf<String>()
        val dialog = DialogRejectReason(activity)
        dialog.listener = object : DialogRejectReason.RejectReasonSubmitListener {
            override fun submit(reason: String) {
                reasons.add(reason)
            }
        }
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        // As wide as the screen, not as its close icon.
        assertEquals(activity.resources.displayMetrics.widthPixels, dialog.window!!.decorView.width)
        val edit = dialog.findViewById<EditText>(R.id.et_remark)
        // Text made only of spaces is refused with "请输入理由", and the listener is not called.
        edit.setText("   ")
        dialog.findViewById<View>(R.id.subBtn).performClick()
        assertEquals("请输入理由", ShadowToast.getTextOfLatestToast())
        assertTrue(reasons.isEmpty())

        edit.setText("价格不对")
        dialog.findViewById<View>(R.id.subBtn).performClick()
        assertEquals(listOf("价格不对"), reasons)
        // The dialog stays open after a valid submit; closing it is not part of submit.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun selectDialogHandsBackChosenItemAndSaysSoForEmptyList() {
        val chosen = mutableListOf<String>()
        val listener = object : DialogSelect.SelectActionListener {
            override fun choosed(flag: Int, checkedIndex: Int, checkedStr: String) {
                chosen.add("$flag/$checkedIndex/$checkedStr")
            }
        }
        val dialog = DialogSelect(activity, listener)
        dialog.showWheelDialog(arrayListOf(SelectItemBean("冷柜"), SelectItemBean("冰箱"), SelectItemBean("展示柜")), "冰箱", 5, "选择类型")
        assertEquals("选择类型", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        val wheel = dialog.findViewById<WheelView>(R.id.wheelView)
        // The wheel starts on the item whose name matches "冰箱", which is index 1.
        assertEquals(1, wheel.currentItem)
        // one row up brings the next item to the middle
        drag(wheel, -40f * activity.resources.displayMetrics.density)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The flag passed to showWheelDialog, 5, comes back unchanged with index 2 and its text.
        assertEquals(listOf("5/2/展示柜"), chosen)
        assertFalse(dialog.isShowing)

        val empty = DialogSelect(activity, listener)
        // With an empty list, confirming shows "无数据" and never calls the listener, so chosen keeps
        // one entry.
        empty.showWheelDialog(arrayListOf(), "", 1)
        empty.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("无数据", ShadowToast.getTextOfLatestToast())
        assertEquals(1, chosen.size)

        // A subclass's display name is what the wheel shows and what the listener gets.
        class Shop(val title: String) : SelectItemBean() {
            override val selectItemBeanName get() = title
        }
        val shops = DialogSelect(activity, listener)
        // The starting row is matched by the subclass's display name, so "二号店" selects index 1.
        shops.showWheelDialog(arrayListOf(Shop("一号店"), Shop("二号店")), "二号店", 2)
        val shopWheel = shops.findViewById<WheelView>(R.id.wheelView)
        assertEquals("二号店", shopWheel.adapter.getItem(shopWheel.currentItem).toString())
        shops.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("2/1/二号店", chosen[1])
    }

    @Test
    fun areaSelectorLinksItsThreeWheels() {
        val rows = listOf(
            AreaEntity("11", "", "北京"), AreaEntity("37", "", "山东"),
            AreaEntity("1101", "11", "北京市"), AreaEntity("3701", "37", "济南市"), AreaEntity("3702", "37", "青岛市"),
            AreaEntity("110101", "1101", "东城区"), AreaEntity("370102", "3701", "历下区"),
            AreaEntity("370202", "3702", "市南区"), AreaEntity("370203", "3702", "市北区")
        )
        var picked: List<String>? = null
        // The callback gets the three chosen entities; only their codes are recorded.
        val dialog = AreaSelectorDialog(activity, rows) { top, mid, end -> picked = listOf(top.code, mid.code, end.code) }
        dialog.show()
        val wheel = { id: Int -> dialog.findViewById<com.pelralia.aucmanew.dialog.area.WheelView>(id) }
        // The top wheel lists the rows with an empty parent. The middle wheel lists the children
        // of the chosen top row, which for code 11 is one city.
        assertEquals(listOf("北京", "山东"), wheel(R.id.top_wheel).textList)
        assertEquals(listOf("北京市"), wheel(R.id.mid_wheel).textList)

        val row = 40f * activity.resources.displayMetrics.density
        // Moving the top wheel one row to code 37 reloads the middle wheel with its two cities. It
        // also reloads the end wheel with the districts of the first city, 3701.
        drag(wheel(R.id.top_wheel), -row)
        assertEquals(listOf("济南市", "青岛市"), wheel(R.id.mid_wheel).textList)
        assertEquals(listOf("历下区"), wheel(R.id.end_wheel).textList)
        drag(wheel(R.id.mid_wheel), -row)
        assertEquals(listOf("市南区", "市北区"), wheel(R.id.end_wheel).textList)
        drag(wheel(R.id.end_wheel), -row)

        dialog.findViewById<View>(R.id.finish_btn).performClick()
        // The final picks are province 37, its second city 3702, and that city's second district
        // 370203.
        assertEquals(listOf("37", "3702", "370203"), picked)
    }

    @Test
    fun areaSelectorStartsOverOnAnUnknownCityAndGivesNothingForACityWithoutDistricts() {
        val rows = listOf(
            AreaEntity("11", "", "北京"), AreaEntity("37", "", "山东"),
            AreaEntity("1101", "11", "北京市"), AreaEntity("3701", "37", "济南市"), AreaEntity("3799", "37", "新区"),
            AreaEntity("110101", "1101", "东城区"), AreaEntity("370102", "3701", "历下区")
        )
        val picked = mutableListOf<List<String>>()
        val dialog = AreaSelectorDialog(activity, rows) { top, mid, end -> picked.add(listOf(top.code, mid.code, end.code)) }
        // City 3709 is not among the rows, so setSelected returns "请选择" and all three wheels start
        // at their first entries. Finishing then gives 11, 1101 and 110101.
        assertEquals("请选择", dialog.setSelected("37", "3709", "370901"))
        dialog.show()
        val wheel = { id: Int -> dialog.findViewById<com.pelralia.aucmanew.dialog.area.WheelView>(id) }
        assertEquals(listOf("北京市"), wheel(R.id.mid_wheel).textList)
        dialog.findViewById<View>(R.id.finish_btn).performClick()
        assertEquals(listOf(listOf("11", "1101", "110101")), picked)

        // The dialog is shown again after the first finish and keeps working.
        dialog.show()
        val row = 40f * activity.resources.displayMetrics.density
        drag(wheel(R.id.top_wheel), -row)
        // The middle wheel moves to 3799, which has no districts, so the end wheel is empty.
        // Finishing closes the dialog without calling back, and picked stays at one entry.
        drag(wheel(R.id.mid_wheel), -row)
        assertEquals(emptyList<String>(), wheel(R.id.end_wheel).textList)
        dialog.findViewById<View>(R.id.finish_btn).performClick()
        assertEquals(1, picked.size)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun wrappedDialogShowsItsOwnDialogAndARecreatedWrapperClosesItself() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val first = CustomAlertDialog(controller.get(), "第一")
        // A second instance call does not change the first wrapper, which still shows its own
        // dialog as checked by assertSame.
        val wrapper = BaseDialogWrapF.instance(first)
        BaseDialogWrapF.instance(CustomAlertDialog(controller.get(), "第二"))
        wrapper.show(controller.get().supportFragmentManager, "wrap")
        controller.get().supportFragmentManager.executePendingTransactions()
        assertSame(first, wrapper.dialog)

        // After recreation, no fragment is found under "wrap", so the rebuilt wrapper has removed
        // itself.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("wrap"))
    }
}
