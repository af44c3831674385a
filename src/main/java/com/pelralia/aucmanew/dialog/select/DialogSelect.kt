/*
 * Bottom dialog for picking one SelectItemBean from a non-cyclic wheel. showWheelDialog loads the
 * list into MyWheelAdapter, which preselects an entry, then sets the title and flag and shows the
 * dialog. Scrolling the wheel updates the adapter's checked index and value, and confirm passes
 * flag, index and value to the listener.
 */
package com.pelralia.aucmanew.dialog.select

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.dialog.BaseDialog
import com.pelralia.aucmanew.util.toast
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView

class DialogSelect constructor(
    context: Context, var listener: SelectActionListener
) : BaseDialog(context, Gravity.BOTTOM) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_value_select
    }

    /**
     * Caller-supplied tag, stored by showWheelDialog and returned unchanged as the first argument
     * of choosed.
     */
    var flag = 0


    interface SelectActionListener {
        fun choosed(flag: Int, checkedIndex: Int, checkedStr: String)
    }


    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty checkedValue means reSetData got an empty list or the chosen name is
                // empty; then the toast is shown and the listener is not called.
                if (wheelAdapter.checkedValue != "") {
                    listener.choosed(
                        flag, wheelAdapter.checkedIndex,
                        wheelAdapter.checkedValue
                    )
                    dismiss()
                } else {
                    toast(context, "无数据")
                    dismiss()
                }
            }
        })

        initWheel()

    }

    /**
     * One instance serves both initWheel and showWheelDialog, so the wheel and the confirm handler
     * read the same checked state.
     */
    private val wheelAdapter by lazy { MyWheelAdapter() }

    private fun initWheel() {
        findViewById<WheelView>(R.id.wheelView).setCyclic(false)
        findViewById<WheelView>(R.id.wheelView).adapter = wheelAdapter
        findViewById<WheelView>(R.id.wheelView).setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // checkedIndex stays -1 only after an empty list, so scrolls are ignored then;
                // otherwise index 2 stores the third item's name and 2.
                if (wheelAdapter.checkedIndex != -1) {
                    wheelAdapter.checkedValue =
                        wheelAdapter.listData[index].selectItemBeanName
                    wheelAdapter.checkedIndex = index
                }
            }
        })
    }

    fun showWheelDialog(
        list: ArrayList<SelectItemBean>,
        value: String, flag: Int = 0, title: String? = null
    ) {
        // Preselects the entry named value, or the first entry if none matches, before the wheel
        // is moved to it.
        wheelAdapter.reSetData(list, value)
        if (wheelAdapter.checkedIndex != -1) {
            findViewById<WheelView>(R.id.wheelView).setCurrentItem(wheelAdapter.checkedIndex)
        }
        findViewById<TextView>(R.id.tv_title).text = title?:"请选择"
        this.flag = flag
        show()
    }


}
