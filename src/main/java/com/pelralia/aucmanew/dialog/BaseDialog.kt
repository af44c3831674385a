/*
 * Base class for the app's dialogs. Its constructor inflates the subclass layout and sets it as
 * the content, with a width chosen by gravity. It places the window by that gravity and adds a
 * slide animation for top or bottom. When a fragment wrapper has registered itself as
 * listenerByFragment, dismiss goes through that wrapper instead of closing the dialog directly.
 */
package com.pelralia.aucmanew.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelralia.aucmanew.R

abstract class BaseDialog(context: Context,val gravity: Int = Gravity.CENTER) : Dialog(context, R.style.NormalDialog) {
    abstract fun getLayoutRes(): Int


    var listenerByFragment : IDialogListenerByFragment ?= null


    /**
     * This runs during construction, so getLayoutRes and width are called on the subclass before
     * its own properties are initialised. Overrides must not read them.
     */
    init {
        val layoutParams = ViewGroup.LayoutParams(width(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(getLayoutRes(), null, false)
        setContentView(view, layoutParams)
        window!!.setGravity(gravity)
        chooseWindowAnimations()?.run {
            window!!.setWindowAnimations(this)
        }
    }

    private fun chooseWindowAnimations(): Int ?{
        return when(this.gravity){
            Gravity.BOTTOM -> R.style.dialogBottomAnim
            Gravity.TOP -> R.style.dialogTopAnim
            else-> null
        }
    }

    fun setCancelableFalse(): BaseDialog {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        return this
    }

    /**
     * A centred dialog fills its parent. Any other gravity uses the display width in pixels.
     */
    open fun width(): Int {
         return if (gravity==Gravity.CENTER){
             matchWidth()
         }else windowWidth()
    }


    /**
     *  全屏的Dialog
     */
    protected fun windowWidth(): Int = window!!.windowManager.defaultDisplay.width

    /**
     * While a wrapper is set, closing is handed to the fragment so that it removes the dialog.
     */
    override fun dismiss() {
        if (listenerByFragment==null){
            super.dismiss()
        }else{
            listenerByFragment!!.dismiss()
        }
    }


    private fun matchWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

}
