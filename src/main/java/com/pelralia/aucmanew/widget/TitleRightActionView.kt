/*
 * Inflates a row with a name label and a right-side action, filled from XML attributes. The action
 * shows either as text or as an image. Setting actionStr shows the text and hides the image, and
 * setting actionImgRes does the reverse, so the last one set wins. setActionClickListener sends
 * taps on either form to one listener.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelralia.aucmanew.R

/**
 * Row with a name on the left and either a text or an image action on the right.
 */
class TitleRightActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var mNameTv: TextView
    lateinit var mActionTv: TextView
    lateinit var mActionImg: ImageView

    var name: String? = null
        set(value) {
            field = value
            if (field != null) {
                mNameTv?.text = value.toString()
            }
        }

    var actionStr: String? = null
        set(value) {
            field = value
            if (field != null) {
                mActionTv?.text = value
                mActionTv.visibility = View.VISIBLE
                mActionImg.visibility = View.GONE
            }
        }

    /**
     * -1 means no image, matching the default passed to getResourceId in init.
     */
    var actionImgRes: Int = -1
        set(value) {
            field = value
            if (field != -1) {
                mActionImg?.visibility = View.VISIBLE
                mActionTv.visibility = View.GONE
                mActionImg?.setImageResource(value)
            }
        }


    init {
        LayoutInflater.from(context).inflate(R.layout.view_title_right_action, this, true)
        mNameTv = findViewById(R.id.nameTv)
        mActionTv = findViewById(R.id.actionTv)
        mActionImg = findViewById(R.id.actionImg)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.TitleRightActionView, 0, 0
        )

        name = a.getString(R.styleable.TitleRightActionView_name)
        // actionImgRes is read after actionStr, so a row given both attributes ends up showing the
        // image.
        actionStr = a.getString(R.styleable.TitleRightActionView_actionStr)
        actionImgRes = a.getResourceId(R.styleable.TitleRightActionView_actionImg, -1)
        val isNameBold = a.getBoolean(R.styleable.TitleRightActionView_isNameBold, false)
        if (isNameBold) {
            // The bold flag styles the action text as well as the name.
            mNameTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            mActionTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        a.recycle()
    }

    /**
     * The same listener serves both views, so it fires for whichever one is visible.
     */
    fun setActionClickListener(listener: View.OnClickListener) {
        mActionTv.setOnClickListener(listener)
        mActionImg.setOnClickListener(listener)
    }
}
