package com.pelralia.aucmanew.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * 将BaseDialog包装进DialogFragment中，Dialog的dismiss通过该Fragment处理
 */
class BaseDialogWrapF:DialogFragment(),IDialogListenerByFragment {



    /**
     * Each wrapper holds its own dialog. It is not kept when the fragment is recreated, so a
     * recreated wrapper closes itself instead of showing a dialog.
     */
    private var iDialog:BaseDialog?=null

    companion object{
        fun instance(d:BaseDialog): BaseDialogWrapF {
            val f = BaseDialogWrapF()
            d.listenerByFragment = f
            f.iDialog = d
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (iDialog == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return iDialog!!
    }

    override fun onDestroyView() {
        // The fragment closes the dialog here, so its dismiss must close it rather than call
        // back into this wrapper (which would commit after the state is saved).
        iDialog?.listenerByFragment = null
        super.onDestroyView()
    }


}
