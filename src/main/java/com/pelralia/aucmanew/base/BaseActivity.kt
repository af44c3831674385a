/*
 * Gives activities a shared non-cancellable loading dialog, a permission check-and-request helper
 * and a long toast. A subclass calls checkPermissions and may proceed at once on true. On false a
 * system request has been issued, and once every requested permission is granted the request code
 * is posted to permissionLiveData for the subclass to observe.
 */
package com.pelralia.aucmanew.base

import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.pelralia.aucmanew.dialog.DialogLoading

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Built on first use rather than at construction, and setCancelable(false) keeps a back press
     * from hiding it while work runs.
     */
    private val dialog: DialogLoading by lazy {
        DialogLoading.instance(this).apply {
            setCancelable(false)
        }
    }

    val permissionLiveData = MutableLiveData<Int>()

    /**
     * Null and false both dismiss, and the isShowing guards make repeated shows or dismisses
     * harmless.
     */
    fun loading(doing: Boolean?,name: String = "") {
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val list = ArrayList<String>()
        permission.forEach {
            if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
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
        // Hands the result on to fragments' requests. One denial, or an empty result array, as
        // when the request is interrupted, suppresses the post.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isEmpty()) return
        grantResults.forEach {
            if (it == PackageManager.PERMISSION_DENIED) return
        }
        this.permissionLiveData.postValue(requestCode)
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}
