/*
 * Declares a single dismiss callback for dialog listeners.
 */
package com.pelralia.aucmanew.dialog

interface IDialogListenerByFragment {
    fun dismiss()
}
