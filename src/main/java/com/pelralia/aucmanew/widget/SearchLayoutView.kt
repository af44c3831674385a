/*
 * Inflates a search row with a label and a text field, fills both from XML attributes, and reports
 * the typed text when the keyboard's search action fires. Setting hintEt sets the field's hint and
 * attaches a text watcher and an editor-action listener. The watcher keeps a trimmed copy of the
 * input in mSearchKey, and the action listener passes that copy to listener. The init block must
 * look up mHintTv and mEditText before assigning title and hintEt, because both setters use those
 * views.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelralia.aucmanew.R

/**
 * Search box with an optional title. The trimmed input is passed to [listener]
 * when the keyboard's search action is triggered.
 */
class SearchLayoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var listener: SearchActionListener? = null

    /**
     * Trimmed copy of the current input, refreshed after every edit; it stays null until the first
     * edit.
     */
    private var mSearchKey: String? = null
    lateinit var mHintTv: TextView

    lateinit var mEditText: EditText

    var title: String? = null
        set(value) {
            field = value
            // A null title leaves the label at its inflated visibility.
            if (field != null) {
                findViewById<TextView>(R.id.hintTv)?.text = value.toString()
                mHintTv.visibility = View.VISIBLE
            }
        }

    var hintEt: String? = null
        set(value) {
            field = value
            if (field != null) {
                findViewById<EditText>(R.id.editText)?.hint = value.toString()
                mEditText.visibility = View.VISIBLE
                // Search handling is attached only here, so it stays off until hintEt gets a
                // non-null value.
                initEditText()
            }
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.view_search_layout, this, true)
        mHintTv = findViewById(R.id.hintTv)
        mEditText = findViewById(R.id.editText)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SearchLayoutView, 0, 0
        )

        title = a.getString(R.styleable.SearchLayoutView_text)
        hintEt = a.getString(R.styleable.SearchLayoutView_hint)

        a.recycle()
    }

    private fun initEditText() {

        mEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // keep the input without leading and trailing whitespace
                val value = s.toString()
                val len = value.length

                // Moves st forward over characters at or below ' ', then moves end backward. For "
                // ab " st ends at 2 and end at 3, giving "ab"; an empty or all-blank input gives
                // "".
                var st = 0
                var end = len - 1
                var startFound = false
                while (st <= end) {
                    val index = if (startFound) end else st
                    val space = value[index] <= ' '
                    if (startFound) {
                        if (!space) break
                        end--
                    } else {
                        if (space)
                            st++
                        else
                            startFound = true
                    }
                }

                mSearchKey = value.subSequence(st, end + 1).toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        mEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {

                        // Falls back to an empty string when nothing has been typed yet.
                        listener?.search(mSearchKey ?: "")

                        // Returning true consumes the search action; other actions return false
                        // and get the default handling.
                        return true
                    }
                    else -> return false
                }
            }
        })
    }

    interface SearchActionListener {
        fun search(name: String)
    }
}
