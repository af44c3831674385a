/*
 * Mirrors the activity base for fragments, with its dialog bound to the host activity. Unlike the
 * activity version, checkPermissions returns false when there is no context. Results reach
 * permissionLiveData through this fragment's own onRequestPermissionsResult, which does not call
 * super.
 */
package com.pelralia.aucmanew.base

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.pelralia.aucmanew.dialog.DialogLoading

abstract class BaseFragment : Fragment() {
    private val dialog: DialogLoading by lazy {
        // activity!! throws if the dialog is first touched while the fragment is detached, so
        // loading must only be called while attached.
        DialogLoading.instance(activity!!).apply {
            setCancelable(false)
        }
    }

    val permissionLiveData = MutableLiveData<Int>()

    fun loading(doing: Boolean?,name: String = "fragmentDialog") {
        if (doing == true)
            showLoading(name)
        else
            dismissLoading()
    }

    private fun showLoading(name: String) {
        if (!dialog.isShowing) dialog.show()
    }

    private fun dismissLoading() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun checkPermissions(permission: Array<String>, req: Int): Boolean {
        // With no context nothing is requested, so here false does not mean a request is pending.
        if (context == null) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val list = ArrayList<String>()
        permission.forEach {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    it
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                list.add(it)
            }
        }
        return if (list.size == 0) true
        else {
            requestPermissions(list.toTypedArray(), req)
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Posts the request code only when no permission was denied and the request was not
        // interrupted (an empty result array).
        if (grantResults.isEmpty()) return
        grantResults.forEach {
            if (it == PackageManager.PERMISSION_DENIED) return
        }
        this.permissionLiveData.postValue(requestCode)
    }
}
