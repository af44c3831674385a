/*
 * Inflates a row layout into itself and fills it with one approval step: a title name, a state, a
 * time and an optional reason, plus a connecting line image that point rows hide.
 */
package com.pelralia.aucmanew.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelralia.aucmanew.R

import kotlinx.android.synthetic.main.view_approval_progess_item.view.*

class ApprovalProgressItem@JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_approval_progess_item, this, true)
    }
    // Returns the same view, so a caller can create, fill and add a row in one expression.
    fun setContent(isPoint:Boolean, titleName:String?, state:String?, reason:String?, time:String?):ApprovalProgressItem {
        // GONE rather than INVISIBLE, so a point row gives up the line's space.
        pointLineImg!!.visibility = if(isPoint) GONE else VISIBLE
        personNameTv!!.text=titleName
        stateTv!!.text=state
        timeTv!!.text=time
        reasonTv.text=reason
        // A null or empty reason leaves the reason row at whatever visibility the layout gives it.
        if(reason!=null && reason.isNotEmpty())
            reasonTv.visibility=VISIBLE
        return this;
    }
}
