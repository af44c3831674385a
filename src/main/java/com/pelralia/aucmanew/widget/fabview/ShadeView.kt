/*
 * Draws a filled, anti-aliased circle in backColor centred on the view's bottom-right corner, so
 * only its top-left quarter lies inside the view. onDraw keeps the canvas in iCanvas and then
 * calls drawBg, which draws on it; r starts at zero, so nothing shows until it is set.
 */
package com.pelralia.aucmanew.widget.fabview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

/**
 * @Description 半透明背景
 */
class ShadeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**背景圆形半径**/
    var r = dipF(0f)
        set(value) {
            field = value
            // Redraws at once with the new radius; backColor has no such setter, so a colour
            // change shows on the next draw.
            invalidate()
        }

    /**半透明背景色**/
    @ColorInt
    var backColor = Color.parseColor("#DDFFFFFF")

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) {
            throw NullPointerException()
        } else {//保存画布,为后续提供话背景
            iCanvas = canvas
        }
        drawBg()
    }

    private lateinit var iCanvas: Canvas

    /**
     * 画半透明背景
     */
    private fun drawBg() {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color =backColor
        iCanvas!!.drawCircle(width.toFloat(), height.toFloat(), r, paint)
    }


    /**得到dip 的float值*/
    private fun View.dipF(value: Float): Float {
        val density = this.resources.displayMetrics.density
        // For example, 24f at density 2.0 gives 48 pixels.
        return value * density
    }

}
