/*
 * A titled remark input with a "length/100" counter. init inflates the layout, passes title, hint,
 * description, title color and required flag from attributes through the setters, and then
 * attaches a text watcher. After each edit the watcher refreshes the counter and passes the full
 * text to onEditAfterListener. getValue reads the same text on demand.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.pelralia.aucmanew.R
import kotlinx.android.synthetic.main.view_remark_item.view.*

class RemarkView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {



    // Points to the same view as et_remark and is assigned in initEdit. It must not be used before
    // init has run.
    lateinit var remarkEdit:EditText
    // A null value leaves the header text from the layout unchanged, and hint and desc behave the
    // same way.
    var title: String? = null
        set(value) {
            field = value
            if (value != null) {
                tv_header?.text = value
            }
        }

    // -1 means no color, so the header keeps its layout color.
    var titleColor = -1
        set(value) {
            field = value
            if (value != -1) {
                tv_header?.setTextColor(value)
            }
        }

    var hint: String? = null
        set(value) {
            field = value
            if (value != null) {
                et_remark?.hint = value
            }
        }

    var desc: String? = null
        set(value) {
            field = value
            if (value != null) {
                tv_desc?.text = value
            }
        }
    // Anything other than true, including null, hides the required marker. A missing attribute
    // reads as false.
    var ismust: Boolean? = null
        set(value) {
            field = value
            if (value == true) {
                isMustTv.visibility = View.VISIBLE
            } else {
                isMustTv.visibility = View.GONE
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_remark_item, this, true)
        val t = context.theme.obtainStyledAttributes(attrs, R.styleable.RemarkView, 0, 0)
        title = t.getString(R.styleable.RemarkView_text)
        hint = t.getString(R.styleable.RemarkView_hint)
        desc = t.getString(R.styleable.RemarkView_desc)
        titleColor = t.getColor(R.styleable.RemarkView_titleColor,-1)
        ismust = t.getBoolean(R.styleable.RemarkView_isMust,false)
        // Called after the attributes are applied, so the watcher sees only edits made after
        // construction.
        initEdit()
        t.recycle()
    }

    private fun initEdit() {
        remarkEdit = findViewById(R.id.et_remark)
        et_remark.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(et: Editable) {
                // Shows the current length against 100; for example, 37 characters gives "37/100".
                tv_count!!.text = "${et_remark!!.length()}/100"
                if (onEditAfterListener != null) {
                    // The listener receives the whole text, not the changed part.
                    onEditAfterListener?.onEditAfter(et.toString())
                }
            }
        })
    }
    // Edits made before a listener is assigned are not replayed to it.
    var onEditAfterListener: RemarkView.EditAfterListener? = null

    interface EditAfterListener
    {
        fun onEditAfter( valve: String?)
    }

    fun getValue():String {
       return   remarkEdit.text.toString()
    }
}
