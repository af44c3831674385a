/*
 * Shows a two-option selection dialog, by default at the bottom with photo and album labels. It
 * reports the tapped option to action as 0 for the first and 1 for the second, then closes.
 */
package com.pelralia.aucmanew.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.dialog_custom_select.*

/**
 * describe:通用底部单选
 */
class CustomSelectDialog(context: Context, var action:((which: Int)->Unit)? = null,val oneStr:String = "拍照",val twoStr:String = "相册",val cannelable:Boolean = true,val gra:Int = Gravity.BOTTOM):BaseDialog(context,gra),View.OnClickListener{
    // Only the two option views are handled; each sends its index to action and then dismisses.
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.tv_first->{
                action!!.invoke(0)
                dismiss()
            }
            R.id.tv_second->{
                action!!.invoke(1)
                dismiss()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_custom_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_first.text = oneStr
        tv_second.text = twoStr
        // Listeners are registered only if action is set by now, so a dialog created without one
        // ignores taps on both options.
        if(action!=null){
            tv_first.setOnClickListener(this)
            tv_second.setOnClickListener(this)
        }
        if(!cannelable){
            setCancelableFalse()
        }
    }
    companion object{
        fun show(context: Context, action: (which:Int)->Unit):CustomSelectDialog{
            val dialog = CustomSelectDialog(context)
            // action is assigned before show() because onCreate, which runs on show, decides from
            // it whether to register the click listeners.
            dialog.action = action
            dialog.show()
            return dialog
        }
    }
}
