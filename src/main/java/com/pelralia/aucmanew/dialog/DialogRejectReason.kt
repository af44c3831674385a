/*
 * Collects a rejection reason in a centered dialog and hands it to listener on submit. The close
 * image dismisses the dialog, and every dismissal clears the entered text.
 */
package com.pelralia.aucmanew.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.util.toast
import kotlinx.android.synthetic.main.dialog_reject_reason.*

/**
 * describe: 驳回理由弹窗
 */
class DialogRejectReason(var c: Context) : BaseDialog(c, Gravity.CENTER) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        closeImg.setOnClickListener {
            dismiss()
        }

        subBtn.setOnClickListener {
            // A null or whitespace-only reason only shows a toast; otherwise the untrimmed value
            // goes to listener and the dialog stays open.
            if (remarkView.getValue() == null || remarkView.getValue()!!.trim().isEmpty()) {
                c.toast("请输入理由")
            } else {
                listener?.submit(remarkView.getValue()!!)
            }

        }
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing after dismissal makes a reused dialog start empty.
        clearReason()
    }

    private fun clearReason(){
        remarkView.remarkEdit.setText("")
    }

    /**
     * 设置listener
     */
    var listener: RejectReasonSubmitListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_reject_reason
    }

    // The floating window wraps its content, so the layout takes the display's width.
    override fun width(): Int = windowWidth()

    interface RejectReasonSubmitListener {
        fun submit(reason: String)
    }
}
