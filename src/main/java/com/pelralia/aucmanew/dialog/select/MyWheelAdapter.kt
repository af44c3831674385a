/*
 * Wheel adapter over a list of SelectItemBean that also holds the current choice as an index and a
 * name. reSetData sets both, and the dialog updates them as the wheel scrolls.
 */
package com.pelralia.aucmanew.dialog.select

import com.contrarywind.adapter.WheelAdapter

class MyWheelAdapter : WheelAdapter<SelectItemBean> {

    var listData = arrayListOf<SelectItemBean>()
    var checkedValue: String = ""
    var checkedIndex: Int = -1

    /**
     * Example: names [A, B, C] with value "B" give 1 and "B"; value "X" falls back to 0 and "A";
     * an empty list leaves -1 and "". The list is kept by reference, not copied.
     */
    fun reSetData(list: ArrayList<SelectItemBean>, value: String) {
        checkedValue = ""
        checkedIndex = -1
        listData = list
        listData.forEach {
            if (it.selectItemBeanName == value) {
                checkedValue = value
                checkedIndex = listData.indexOf(it)
            }
        }
        if (checkedIndex == -1 && listData.size != 0) {
            checkedValue = listData[0].selectItemBeanName
            checkedIndex = 0
        }
    }

    override fun indexOf(o: SelectItemBean?): Int {
        return listData.indexOf(o)
    }

    override fun getItemsCount(): Int {
        return listData.size
    }

    override fun getItem(index: Int): SelectItemBean {
        return listData[index]
    }
}
