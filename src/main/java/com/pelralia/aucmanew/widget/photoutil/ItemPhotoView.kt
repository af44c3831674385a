/*
 * Lays out a header, a description, a required marker and a horizontal photo list in one view. Its
 * XML attributes fill the texts and set maxCount and enableAdd during construction. The caller
 * must then assign an ItemPhotoAdapter, whose setter copies those two limits into it and attaches
 * it to the list. addData, refreshData and getValue only forward to that adapter, and they do
 * nothing or return null until one is set.
 */
package com.pelralia.aucmanew.widget.photoutil

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelralia.aucmanew.R

class ItemPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    var maxCount = 1
    var enableAdd = true
    /**
     * Changes to maxCount or enableAdd made after this assignment do not reach the adapter, since
     * this setter is the only place they are copied.
     */
    var adapter: ItemPhotoAdapter? = null
        set(value) {
            field = value

            field?.maxCount = maxCount
            field?.enableAdd = enableAdd
            findViewById<RecyclerView>(R.id.rv_photo).adapter = field
        }

    var name: String? = null
        set(value) {
            // A null value is ignored and the old text stays.
            if (value != null) {
                field = value
                findViewById<TextView>(R.id.tv_header)?.text = value
            }
        }

    var hint: String? = null
        set(value) {
            if (value != null) {
                field = value
                findViewById<TextView>(R.id.tv_desc)?.text = value
            }
        }


    var isMust: Boolean? = null
        set(value) {
            if (value != null) {
                field = value
                findViewById<TextView>(R.id.isMustTv).visibility =
                    if (value == true) View.VISIBLE else View.GONE
            }
        }

    init {
        // This must run before the attribute reads below, because the isMust, name and hint
        // setters look up views inside this layout.
        LayoutInflater.from(context).inflate(R.layout.photo_view, this, true)

        findViewById<RecyclerView>(R.id.rv_photo).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        context.theme.obtainStyledAttributes(attrs, R.styleable.ItemPhotoView, 0, 0).apply {

            isMust = getBoolean(R.styleable.ItemPhotoView_isMust, false)
            name = getString(R.styleable.ItemPhotoView_name)
            hint = getString(R.styleable.ItemPhotoView_hint)
            enableAdd = getBoolean(R.styleable.ItemPhotoView_enableAdd, true)
            maxCount = getInt(R.styleable.ItemPhotoView_maxCount, 1)


        }.recycle()
    }

    fun addData(photo: Photo?) {
        adapter?.addData(photo)
    }

    fun refreshData(data: List<Photo>?) {
        adapter?.refreshData(data)
    }

    /**
     * Gives the adapter's own list object, not a copy.
     */
    fun getValue() = adapter?.list

    fun setContent(isMust: Boolean, name: String, hint: String) {
        this.name = name
        this.hint = hint
        this.isMust = isMust
    }
}
