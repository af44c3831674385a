/*
 * Inflates a title bar and fills its title, right text, right image and close button from XML
 * attributes. The right text and the right image appear only when a value is given for them. The
 * close button steps back in whatever Activity hosts the view. setActionClick attaches a caller's
 * listener to both right views and replaces the close handler with one that goes back first and
 * then notifies the listener.
 */
package com.pelralia.aucmanew.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.LayoutInflater
import com.pelralia.aucmanew.R

/**
 * Title bar with a close button, a title and an optional right text or image action.
 * The close button goes back from the hosting activity.
 */
class TitleLayoutView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var mTitleTv: TextView
    lateinit var mRightImg: ImageView
    lateinit var mRightTv: TextView

    var title: String? = null
        set(value) {
            field = value
            if (field != null) {
                findViewById<TextView>(R.id.tv_title)?.text = value.toString()
            }
        }

    var rightStr: String? = null
        set(value) {
            field = value
            if (field != null) {
                findViewById<TextView>(R.id.tv_right)?.text = value
                findViewById<TextView>(R.id.tv_right)?.visibility = View.VISIBLE
            }
        }

    /**
     * -1 means no image. It is also the default read from the attributes, so an absent attribute
     * leaves the image hidden.
     */
    var rightImgRes: Int = -1
        set(value) {
            field = value
            if (field != -1) {
                findViewById<ImageView>(R.id.iv_right)?.setImageResource(value)
                findViewById<ImageView>(R.id.iv_right)?.visibility = View.VISIBLE
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.title_common, this, true)
        mTitleTv = findViewById(R.id.tv_title)
        mRightImg = findViewById(R.id.iv_right)
        mRightTv = findViewById(R.id.tv_right)

        val a = context.theme.obtainStyledAttributes(
                attrs, R.styleable.TitleLayoutView, 0, 0
        )
        val hasCloseImg = a.getBoolean(R.styleable.TitleLayoutView_hasClose, true)
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift when
        // the button is hidden.
        findViewById<ImageView>(R.id.iv_close).visibility = if (hasCloseImg) View.VISIBLE else View.INVISIBLE
        title = a.getString(R.styleable.TitleLayoutView_text)
        rightStr = a.getString(R.styleable.TitleLayoutView_rightStr)
        rightImgRes = a.getResourceId(R.styleable.TitleLayoutView_rightImg, -1)
        a.recycle()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finishCurrentPage() }
    }

    fun setActionClick(listener: ActionListener) {
        mRightImg.setOnClickListener { listener.rightClick() }
        mRightTv.setOnClickListener { listener.rightClick()}
        // Replaces the close handler set in init; the page goes back before backClick runs.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finishCurrentPage()
            listener.backClick()
        }
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity and calls its onBackPressed; if the
     * chain ends without one, nothing happens.
     */
    private fun finishCurrentPage() {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                context.onBackPressed()
                break // found it!
            }
            context = context.baseContext
        }
    }

    interface ActionListener {
        fun backClick()
        fun rightClick()
    }
}
