/*
 * Sets up a screen for trying FabView: onCreate inflates the layout and gives the FabView its main
 * icon, a listener that toasts each action click, and three action buttons.
 */
package com.pelralia.aucmanew.widget.fabview

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.pelralia.aucmanew.R

/**
 * @Description FabView的测试
 */
public class TestFabActivity : androidx.appcompat.app.AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity_fab)

        findViewById<FabView>(R.id.fabView).setFabIcon(R.drawable.icon_about)
        findViewById<FabView>(R.id.fabView).listener = object : FabView.ActionBtnListener {
            override fun actionBtnClick(position: Int, id: Int) {
                // Shows the two values as "position,id", for example "0,1" when position is 0 and
                // id is 1.
                Toast.makeText(this@TestFabActivity.applicationContext, "$position,$id", Toast.LENGTH_SHORT).show()
            }

        }
        // Three action buttons.
        findViewById<FabView>(R.id.fabView).actionBeanList = arrayListOf(
            FabView.ActionBtnBean(1, "111", R.drawable.icon_aftersale),
            FabView.ActionBtnBean(2, "222", R.drawable.icon_deletephoto),
            FabView.ActionBtnBean(3, "3333", R.drawable.icon_password)
        )
    }

    /**
     * Public and taking one View, the shape an XML onClick handler needs; it only shows a fixed
     * toast.
     */
    fun click(v: View) {
        Toast.makeText(applicationContext, "TEST BTN", Toast.LENGTH_SHORT).show()
    }
}
