/*
 * Shows a title with confirm and cancel buttons. It reports the choice to an optional action as 1
 * for confirm or 0 for cancel, then dismisses. The labels, single-button mode and cancelability
 * are applied in onCreate, and gravity is passed to the base class. The companion helpers build
 * and show a dialog in one call.
 */
package com.pelralia.aucmanew.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.dialog_custom_alert.*

class CustomAlertDialog(
    context: Context,
    val title: String,
    val action: ((Int) -> Unit)? = null,
    val cannel: String = "取消",
    val sure: String = "确定",
    val single: Boolean = false,
    val cannelable: Boolean = true,
    val gra: Int = Gravity.CENTER
) :
    BaseDialog(context, gra), View.OnClickListener {



    override fun getLayoutRes(): Int = R.layout.dialog_custom_alert
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_title.text=title
        tv_confirm.text=sure
        tv_cancel.text=cannel
        cancelTv = tv_cancel
        confirmTv = tv_confirm
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        // With cannelable false, both the back key and outside touches stop closing the dialog.
        if (!cannelable){
            setCancelableFalse()
        }
        // Single mode hides tv_cancel and tv_line, so only the confirm button can be pressed.
        if (single){
            tv_cancel.visibility = View.GONE
            tv_line.visibility=View.GONE
        }

    }
    companion object{
        fun show(context: Context,title: String="确认操作？",action: ((Int) -> Unit)?=null):CustomAlertDialog{
            return CustomAlertDialog(context,title,action).also {
                it.show()
            }
        }

        /**
         * No action is passed, so pressing the button only dismisses the dialog.
         */
        fun showSingle(context: Context,title: String="确认操作？",sureStr:String="确定"):CustomAlertDialog{
            return CustomAlertDialog(context,title,sure = sureStr,single = true).also {
                it.show()
            }
        }
    }
    // These are assigned only in onCreate, which runs on the first show, so reading them before
    // then throws.
    lateinit var cancelTv:TextView
    lateinit var confirmTv:TextView

    // Clicks from any other view id are ignored. The action runs before dismiss.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_cancel -> {
                action?.invoke(0)
                dismiss()
            }
            R.id.tv_confirm -> {
                action?.invoke(1)
                dismiss()
            }
        }
    }


}
