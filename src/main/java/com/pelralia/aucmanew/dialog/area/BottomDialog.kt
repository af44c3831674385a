/*
 * Base dialog that inflates the subclass layout at full display width and wrap-content height,
 * docked to the bottom of the window with the dialogBottomAnim window animation.
 */
package com.pelralia.aucmanew.dialog.area

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelralia.aucmanew.R

abstract class BottomDialog(context: Context) : Dialog(context, R.style.NormalDialog) {
    /**
     * getLayoutRes and width are called from this init, before subclass fields are set, so
     * overrides must not read subclass state.
     */
    init {
        // 布局
        val params = ViewGroup.LayoutParams(width(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val root = LayoutInflater.from(context).inflate(getLayoutRes(), null, false)
        setContentView(root, params)
        // 位置
        window!!.setGravity(Gravity.BOTTOM)
        // 动画
        window!!.setWindowAnimations(R.style.dialogBottomAnim)
    }

    abstract fun getLayoutRes(): Int

    open fun width(): Int {
        val wm = window!!.windowManager
        val dm = wm.defaultDisplay
        return dm.width
    }
}
