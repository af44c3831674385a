/*
 * Robolectric tests of the form widgets, each built in code from an attribute set made by attrs(),
 * then driven through its child views while visibility and getValue() are checked. The photo test
 * instead hosts ItemPhotoView in a BaseActivity subclass so that a permission result can reach its
 * adapter.
 */
package com.pelralia.aucmanew.widget

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoAdapter
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoListener
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Each pair is an attribute id and its value as written in layout XML, so booleans are passed
     * as "true" and indexes as "1".
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun itemViewShowsOneModeAtATimeAndReadsItsValueFromIt() {
        // With canEditHint given, the test expects edit mode: the hint lands on mCenterEt and the
        // right arrow stays gone even though arrowRight is true.
        val edit = ItemView(activity, attrs(R.attr.text to "门店编码", R.attr.isMust to "true", R.attr.arrowRight to "true",
            R.attr.canEditHint to "请输入"))
        assertEquals("门店编码", edit.mNameTv.text.toString())
        assertEquals(View.VISIBLE, edit.mIsMustTv.visibility)
        assertEquals(View.GONE, edit.mRightImg.visibility)
        assertEquals("请输入", edit.mCenterEt.hint.toString())
        edit.mCenterEt.setText("A01")
        assertEquals("A01", edit.getValue())

        // cantEditHint gives pick mode: the edit box hides, the hint and arrow show, and a tap on
        // the hint reaches the listener set on the item itself.
        val pick = ItemView(activity, attrs(R.attr.cantEditHint to "请选择", R.attr.arrowRight to "true"))
        assertEquals(listOf(false, true, true), listOf(pick.visible(R.id.centerEt), pick.visible(R.id.centerHintEt), pick.visible(R.id.rightImg)))
        var clicks = 0
        pick.setOnClickListener { clicks++ }
        pick.mCenterHintEt.performClick()
        assertEquals(1, clicks)
        // Setting showTextStr swaps the hint for the shown text, and getValue() then reads that
        // text.
        pick.showTextStr = "上海"
        assertEquals(listOf(true, false), listOf(pick.visible(R.id.centerShowTv), pick.visible(R.id.centerHintEt)))
        assertEquals("上海", pick.getValue())

        // chooseValue lists the options split by |, and chooseIndex 1 selects the second, 异常;
        // clicking the first button reports index 0 and the value becomes 正常.
        val choose = ItemView(activity, attrs(R.attr.chooseValue to "正常|异常", R.attr.chooseIndex to "1"))
        assertEquals("异常", choose.getValue())
        val picked = mutableListOf<Int>()
        choose.chooseListener = object : ItemView.ChooseActonListener {
            override fun chooseChange(chooseIndex: Int) {
                picked.add(chooseIndex)
            }
        }
        choose.findViewById<RadioButton>(R.id.oneRb).performClick()
        assertEquals(listOf(0), picked)
        assertEquals("正常", choose.getValue())
    }

    @Test
    fun requiredItemViewCannotBeSubmittedEmpty() {
        val edit = ItemView(activity, attrs(R.attr.text to "门店名称", R.attr.isMust to "true", R.attr.canEditHint to "请输入"))
        assertFalse(edit.canSubmit())
        edit.mCenterEt.setText("一号店")
        assertTrue(edit.canSubmit())

        val choose = ItemView(activity, attrs(R.attr.isMust to "true", R.attr.chooseValue to "是|否"))
        // clearCheck() leaves no option selected, so getValue() gives null and a required choose
        // item cannot be submitted.
        choose.mChooseRg.clearCheck()
        assertNull(choose.getValue())
        assertFalse(choose.canSubmit())
    }

    class PhotoHost : BaseActivity()

    @Test
    fun photoAddCellTakesOnePhotoPerPermissionResult() {
        val host = Robolectric.buildActivity(PhotoHost::class.java).setup().get()
        var photos = 0
        val view = ItemPhotoView(host)
        host.setContentView(view)
        view.adapter = ItemPhotoAdapter(host, host, null, 7, object : ItemPhotoListener {
            override fun takeAPhoto() {
                photos++
            }
        })
        /**
         * Posted work on the main looper runs only when the test idles it; advancing 100 ms lets
         * the RecyclerView lay out the add cell as child 0.
         */
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val addCell = view.findViewById<RecyclerView>(R.id.rv_photo).getChildAt(0)
        addCell.performClick()
        addCell.performClick()
        /**
         * Request code 7 is the one given to the adapter; two taps came before this one granted
         * result, and one takeAPhoto call is expected, not two.
         */
        host.onRequestPermissionsResult(7, ItemPhotoAdapter.Permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, photos)
    }

    @Test
    fun itemViewNumberStepperStaysWithinOneAndUp() {
        // hasNum shows the stepper, starting at 1: add gives 2, reduce gives 1, and a second
        // reduce stays at 1 yet still reports it, so the listener sees 2, 1, 1; typing 0 reports
        // nothing and the value stays 1.
        val num = ItemView(activity, attrs(R.attr.hasNum to "true"))
        val counts = mutableListOf<Int>()
        num.numListener = object : ItemView.NumActonListener {
            override fun change(num: Int) {
                counts.add(num)
            }
        }
        assertEquals(true, num.visible(R.id.numLl))
        num.findViewById<View>(R.id.addBtn).performClick()
        num.findViewById<View>(R.id.reduceBtn).performClick()
        num.findViewById<View>(R.id.reduceBtn).performClick()
        assertEquals("1", num.getValue())
        num.findViewById<EditText>(R.id.numTv).setText("0")
        assertEquals("1", num.getValue())
        assertEquals(listOf(2, 1, 1), counts)
    }

    @Test
    fun keyValueViewShowsDashForEmptyValue() {
        // The key gets a full-width colon appended, and an empty or unset value shows - instead of
        // a blank.
        val kv = KeyValueView(activity, attrs(R.attr.name to "品牌"))
        assertEquals("品牌：", kv.mKeyTv.text.toString())
        assertEquals("-", kv.mValueTv.text.toString())
        kv.value = "海尔"
        assertEquals("海尔", kv.mValueTv.text.toString())
        kv.value = ""
        assertEquals("-", kv.mValueTv.text.toString())
        assertEquals("型号：X1", KeyValueView(activity, attrs(R.attr.name to "型号", R.attr.value to "X1")).let {
            it.mKeyTv.text.toString() + it.mValueTv.text
        })
    }

    @Test
    fun remarkViewCountsWhatIsTyped() {
        val remark = RemarkView(activity, attrs(R.attr.text to "备注", R.attr.hint to "请填写", R.attr.isMust to "true"))
        assertEquals("备注", remark.findViewById<TextView>(R.id.tv_header).text.toString())
        assertEquals("请填写", remark.remarkEdit.hint.toString())
        assertEquals(true, remark.visible(R.id.isMustTv))
        remark.remarkEdit.setText("门店已关闭")
        // The counter shows typed characters over 100; 门店已关闭 is five characters, giving 5/100.
        assertEquals("5/100", remark.findViewById<TextView>(R.id.tv_count).text.toString())
        assertEquals("门店已关闭", remark.getValue())
    }
}
