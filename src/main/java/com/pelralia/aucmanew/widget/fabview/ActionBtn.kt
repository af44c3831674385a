/*
 * A custom view that draws a text label with an icon bitmap to its right, 10dp apart. The label
 * and icon come from the `name` and `icon` XML attributes or from `setData`. `onMeasure` sets up
 * the paint, measures the text into `bounds` and fixes the view's size. `draw` then reads those
 * same bounds, so it relies on a measure pass having run first.
 */
package com.pelralia.aucmanew.widget.fabview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.pelralia.aucmanew.R

class ActionBtn @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**
     * Filled with the label's text bounds in onMeasure and read in draw; it stays empty while name
     * is null.
     */
    private val bounds = Rect()
    private var bitmap: Bitmap? = null
    private var name: String? = null
    private var iconRes = -1
    var textColor = Color.parseColor("#000000")
    /**
     * The default size is 16 scaled by density, in pixels; both public properties reach the paint
     * only in onMeasure.
     */
    var textSize = 16 * resources.displayMetrics.density
    private var mCanvas: Canvas? = null
    private var bitmapHeight = 0
    private var bitmapWidth = 0

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ActionBtn, 0, 0)
        try {
            name = typedArray.getString(R.styleable.ActionBtn_name)
            // A value of -1 means no icon, so bitmap stays null and adds nothing to the measured
            // width or height.
            iconRes = typedArray.getResourceId(R.styleable.ActionBtn_icon, -1)
            if (iconRes != -1) {
                bitmap = BitmapFactory.decodeResource(typedArray.resources, iconRes)
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun setData(name: String, iconRes: Int) {
        this.name = name
        this.iconRes = iconRes
        bitmap = BitmapFactory.decodeResource(resources, iconRes)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        paint.isAntiAlias = true
        paint.textSize = textSize
        paint.color = textColor
        with(paint) {
            name?.apply {
                getTextBounds(name!!, 0, name!!.length, bounds)
            }
        }
        bitmap?.run {
            bitmapHeight = height
            bitmapWidth = width
        }
        // Example: a 48px bitmap, density 2 (10dp = 20px) and 60px of text give an exact width of
        // 128; the height is the bitmap height only, whatever the parent asks.
        super.onMeasure(MeasureSpec.makeMeasureSpec((bitmapWidth + dipF(10f) + bounds.width()).toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY))
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        this.mCanvas = canvas
        val textWidth = bounds.width()
        val textHeight = bounds.height()
        if (name != null && bitmap != null) {
            // The baseline centres the text against the bitmap: with a 48px bitmap and 20px-high
            // text, y = 48 - 14 = 34.
            canvas?.drawText(name!!, 0f, bitmap!!.height.toFloat() - (bitmap!!.height - textHeight) / 2.toFloat(), paint)
            mCanvas!!.drawBitmap(bitmap!!, textWidth + dipF(10f), 0f, null)
        }
    }

    /**
     * Converts a dp value to pixels using the screen density.
     */
    private fun View.dipF(value: Float): Float = value * this.resources.displayMetrics.density

}
