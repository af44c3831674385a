package com.pelralia.aucmanew.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * 将BaseDialog包装进DialogFragment中，Dialog的dismiss通过该Fragment处理
 */
class BaseDialogWrapF:DialogFragment(),IDialogListenerByFragment {



    companion object{
        /**
         * Holds one dialog for all instances; each instance() call replaces it, and onCreateDialog
         * throws if none was set.
         */
        private var iDialog:BaseDialog?=null

        fun instance(d:BaseDialog): BaseDialogWrapF {
            val f = BaseDialogWrapF()
            d.listenerByFragment = f
            iDialog = d
            return f
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return iDialog!!
    }


}
