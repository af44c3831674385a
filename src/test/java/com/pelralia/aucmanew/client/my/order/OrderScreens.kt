package com.pelralia.aucmanew.client.my.order

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.client.device.Screens
import com.pelralia.aucmanew.client.device.Screens.row
import com.pelralia.aucmanew.util.SPKey
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Test helpers for the order, approval, product, sign-off, logistics and scrap screens. */
object OrderScreens {

    /** Reseeds the stand-in and logs in as "customer" or "dealer", keeping the role as the login screen does. */
    fun loginAs(user: String) {
        Screens.loginAs(user)
        SPKey.accountLevel = user
    }

    /** A plain activity to start screens from through their own show(). */
    fun host(): FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Starts the activity the last startActivity(ForResult) of [from] asked for, as the system would. */
    fun <A : Activity> next(from: Activity, cls: Class<A>): A {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The list's row at this position, scrolled into view. */
    fun RecyclerView.at(position: Int): View {
        scrollToPosition(position)
        Screens.settle { row(position) != null }
        return row(position)!!
    }

    /** Confirms the latest CustomAlertDialog. */
    fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
    }

    /** Types a reason into the latest DialogRejectReason and submits it. */
    fun reject(reason: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(R.id.et_remark).setText(reason)
        dialog.findViewById<View>(R.id.subBtn).performClick()
    }

    /** Confirms the latest DialogSelect, after dragging its wheel to the last row when [last]. */
    fun choose(last: Boolean = false) {
        val dialog = ShadowDialog.getLatestDialog()
        if (last) {
            val wheel = dialog.findViewById<View>(R.id.wheelView)
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_UP to -10000f).forEach { (action, y) ->
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
            }
        }
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
