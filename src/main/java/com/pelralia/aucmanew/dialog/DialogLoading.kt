/*
 * Provides a centered, non-cancelable loading dialog with a spinning progress bar and an optional
 * description, created only through instance. show(desc) displays it and sets the text, and
 * setHintMsg changes the text or hides it. lastTime lets two quick back presses close both the
 * dialog and its activity.
 */
package com.pelralia.aucmanew.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar

import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.dialog_loading.*

class DialogLoading private constructor(val activity: Activity) : BaseDialog(activity) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_loading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lp = window!!.attributes // 获取对话框当前的参数值
        lp.gravity = Gravity.CENTER
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(R.color.transparent) // 设置透明
        // Neither outside touches nor the back key cancel the dialog, which leaves the double back
        // press in onBackPressed as the user's way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * 隐藏对话框
     */
    override fun dismiss() {
        super.dismiss()
        if (isShowing) {
            try {
                val pbCenter = findViewById<ProgressBar>(R.id.pg_center)
                pbCenter.isIndeterminate = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 显示 对话框
     *
     * @param desc 　描述信息
     */
    fun show(desc: String) {
        // The dialog is shown first so it is created before its views are accessed; an empty desc
        // keeps the text already shown.
        show()
        if (!TextUtils.isEmpty(desc)) {
            tv_loading_desc.text = desc
        }
        pg_center.isIndeterminate = true
    }

    /**
     * 设置提示信息，为空时隐藏
     *
     * @param desc 　描述信息
     */
    fun setHintMsg(desc: String?) {
        if (!TextUtils.isEmpty(desc)) {
            tv_loading_desc.text = desc
            tv_loading_desc.visibility = View.VISIBLE
        } else {
            tv_loading_desc.visibility = View.GONE
        }
        pg_center.isIndeterminate = true
    }

    private var lastTime: Long = 0

    /**
     * 返回键连按两次，关闭整个对话框
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // Example: a press at 5000 ms stores lastTime; another at 6500 ms comes 1500 ms later,
        // under 2000, so the dialog closes and the activity finishes.
        if (System.currentTimeMillis() - lastTime < 2000) {
            dismiss()
            activity.finish()
        } else {
            lastTime = System.currentTimeMillis()
        }
    }

    companion object {

        /**
         * 创建实例
         *
         * @return DialogLoading
         */
        fun instance(activity: Activity): DialogLoading {
            return DialogLoading(activity)
        }
    }
}
