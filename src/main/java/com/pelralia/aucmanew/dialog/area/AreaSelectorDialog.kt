/*
 * Lets the user pick a three-level area from one flat list of AreaEntity, where a child belongs to
 * a parent when its pid equals the parent's code. The top, mid and end lists and one index per
 * level are shared state: a pick on a wheel refilters the lists below it, reloads those wheels and
 * resets their indexes to 0. Wheels get their text only in onCreate, while onStart reapplies the
 * indexes, so setSelected must run before the first show for its mid and end lists to appear.
 */
package com.pelralia.aucmanew.dialog.area

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.db.AreaEntity

class AreaSelectorDialog(context: Context, var all: List<AreaEntity>, val onFinish: (top: AreaEntity, mid: AreaEntity, end: AreaEntity) -> Unit) : BottomDialog(context) {
    override fun getLayoutRes() = R.layout.dialog_area_selector
    /**
     * Items with an empty pid form the top level; mid and end start as the children of the first
     * top item and of that list's first item.
     */
    private val top = all.filter { it.pid == "" }
    private var mid = if (top.isNotEmpty()) all.filter { it.pid == top[0].code } else emptyList()
    private var end = if (mid.isNotEmpty()) all.filter { it.pid == mid[0].code } else emptyList()

    private var topResult = 0
    private var midResult = 0
    private var endResult = 0

    /**
     * 设置记录数据， 返回选择结果
     */
    fun setSelected(topCode: String, midCode: String, endCode: String): String {
        // Each level is looked up in the list filtered by the level above, so for codes A, B and C
        // the result is "nameA nameB nameC" only when B is a child of A and C is a child of B.
        topResult = top.indexOfFirst { it.code == topCode }
        if (topResult != -1) {
            mid = all.filter { it.pid == top[topResult].code }
        }
        midResult = mid.indexOfFirst { it.code == midCode }
        if (midResult != -1) {
            end = all.filter { it.pid == mid[midResult].code }
        }
        endResult = end.indexOfFirst { it.code == endCode }
        // 判断有效性
        return if (topResult != -1 && midResult != -1 && endResult != -1) {
            "${top[topResult].name} ${mid[midResult].name} ${end[endResult].name}"
        } else {
            // Any miss resets all three wheels to their first items, and the lower lists to
            // those of the first top and mid items.
            topResult = 0
            midResult = 0
            endResult = 0
            mid = if (top.isNotEmpty()) all.filter { it.pid == top[0].code } else emptyList()
            end = if (mid.isNotEmpty()) all.filter { it.pid == mid[0].code } else emptyList()
            "请选择"
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every show, so indexes stored by setSelected or by earlier picks are reapplied
        // to the wheels.
        findViewById<WheelView>(R.id.top_wheel).setIndext(topResult)
        findViewById<WheelView>(R.id.mid_wheel).setIndext(midResult)
        findViewById<WheelView>(R.id.end_wheel).setIndext(endResult)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化数据
        findViewById<WheelView>(R.id.top_wheel).textList.addAll(top.map { it.name })
        findViewById<WheelView>(R.id.mid_wheel).textList.addAll(mid.map { it.name })
        findViewById<WheelView>(R.id.end_wheel).textList.addAll(end.map { it.name })
        // 数据更新
        findViewById<WheelView>(R.id.top_wheel).onSelected = onTopSelected
        findViewById<WheelView>(R.id.mid_wheel).onSelected = onMidSelected
        findViewById<WheelView>(R.id.end_wheel).onSelected = onEndSelected
        // 取消按钮
        findViewById<TextView>(R.id.cancel_btn).setOnClickListener { dismiss() }
        // 确定按钮
        findViewById<TextView>(R.id.finish_btn).setOnClickListener {
            // An empty end list (for example a mid item without end items) gives no result, and
            // the dialog just closes.
            if (end.isNotEmpty()) onFinish(top[topResult], mid[midResult], end[endResult])
            dismiss()
        }
    }

    private val onTopSelected = object : WheelView.OnSelected {
        override fun onSelected(index: Int) {
            // For example, choosing top index 2 loads the children of top[2] into the mid wheel
            // and the children of that list's first item into the end wheel, both scrolled back to
            // index 0.
            mid = if (top.isNotEmpty()) all.filter { it.pid == top[index].code } else emptyList()
            end = if (mid.isNotEmpty()) all.filter { it.pid == mid[0].code } else emptyList()
            findViewById<WheelView>(R.id.mid_wheel).refresh(mid.map { it.name })
            findViewById<WheelView>(R.id.end_wheel).refresh(end.map { it.name })
            topResult = index
            midResult = 0
            endResult = 0
        }
    }

    private val onMidSelected = object : WheelView.OnSelected {
        override fun onSelected(index: Int) {
            end = if (mid.isNotEmpty()) all.filter { it.pid == mid[index].code } else emptyList()
            findViewById<WheelView>(R.id.end_wheel).refresh(end.map { it.name })
            midResult = index
            endResult = 0
        }
    }

    private val onEndSelected = object : WheelView.OnSelected {
        override fun onSelected(index: Int) {
            endResult = index
        }
    }

}
