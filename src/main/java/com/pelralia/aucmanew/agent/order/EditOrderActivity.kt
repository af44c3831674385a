/*
 * Shows an edit screen titled with the edit string. parseIntent builds the Intent that opens it
 * and carries an optional id under the "id" extra.
 */
package com.pelralia.aucmanew.agent.order

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.widget.TitleLayoutView

class EditOrderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_order)

        findViewById<TitleLayoutView>(R.id.title_bar).title = getString(R.string.edit)
    }

    companion object {

        private const val ID = "id"

        /**
         * When id is omitted, the extra is still stored, with a null value.
         */
        fun parseIntent(context: Context, id: String? = null): Intent{
            return Intent(context, EditOrderActivity::class.java).putExtra(ID, id)
        }

    }

}
