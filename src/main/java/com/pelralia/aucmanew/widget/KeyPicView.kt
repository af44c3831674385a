/*
 * Shows a label followed by a remote image. Inflating the layout in init provides keyTv and
 * picImg, and setContent fills both. It also makes a tap on the image open a full-screen viewer
 * holding that one photo. The label width can come from the keyWidth attribute (pixels) or from
 * setContent's dp argument, and whichever is set last wins.
 */
package com.pelralia.aucmanew.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.widget.photoutil.BigPhotoActivity
import com.pelralia.aucmanew.widget.photoutil.Photo
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.view_key_pic.view.*

class KeyPicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {


    // Label width in pixels, where -1 means keep the layout's own width. The setter passes only
    // other values on to keyTv.
    var fixWidth = -1//关键字
        set(value){
            field = value
            if (value != -1) {
                keyTv?.width = value
            }
        }



    init {
        LayoutInflater.from(context).inflate(R.layout.view_key_pic, this, true)
        val t = context.theme.obtainStyledAttributes(attrs, R.styleable.KeyPicView, 0, 0)
        // getDimension returns pixels as a float, which is truncated here. A missing attribute
        // gives -1, so the width is left alone.
        fixWidth = t.getDimension(R.styleable.KeyPicView_keyWidth, -1F).toInt()
        t.recycle()
    }

    @SuppressLint("SetTextI18n")
    fun setContent(name: String?, url: String?, mustKeyWidth: Int) :KeyPicView{
        // A null name still renders, as "null：".
        keyTv.text = "$name："
        // Replaces any keyWidth attribute value; for example, 80 dp at density 2.0 gives 160 px.
        keyTv.width = dip(mustKeyWidth)
        // url is used as the id query value, so a null url requests "id=null".
        Glide.with(this).load("${com.pelralia.aucmanew.base.app.Contacts.ImgHost}file/read?id=$url").into(picImg)
        picImg.setOnClickListener {
            // The viewer gets a one-element list and starts at index 0.
            BigPhotoActivity.show(context, "查看照片", arrayListOf(Photo(url,name)), 0)
        }
        return this
    }

    // dp 转换为 px
    private fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

}
