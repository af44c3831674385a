/*
 * Draws a vertical, touch-scrolled list of strings and reports which one ends up in the middle
 * row. The view has a fixed height split into five rows; move is the pixel offset of item 0's row
 * and index is the selected item. Dragging shifts move freely, and release snaps move to the row
 * at the center and calls onSelected, while setIndext and refresh set index and move from outside
 * without calling it.
 */
package com.pelralia.aucmanew.dialog.area

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.pelralia.aucmanew.util.dip

class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val paint = Paint()
    var index = 0
    private var height_ = dip(200f)
    private var width_ = 0f
    private var size = 5f
    private var textHeight = height_ / size
    /**
     * With five rows, (size / 2).toInt() is 2, so item 0 starts two rows down, in the middle row.
     */
    private var move = textHeight * (size / 2).toInt()
    private var lastY = 0f

    val textList: MutableList<String> = mutableListOf()

    var onSelected: OnSelected? = null

    /**
     * White at the top and bottom edges and fully transparent in the middle; drawn after the text,
     * it fades the outer rows.
     */
    private val lg = LinearGradient(0f, 0f, 0f, height_, intArrayOf(
            Color.WHITE,
            Color.parseColor("#AAFFFFFF"),
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#AAFFFFFF"),
            Color.WHITE
    ), null, Shader.TileMode.CLAMP)

    private fun getTextPoint(index: Int): PointF {
        val result = PointF()
        if (index < textList.size) {
            val rect = Rect()
            paint.getTextBounds(textList[index], 0, textList[index].length, rect)
            result.x = (width_ - (rect.right - rect.left)) / 2
            // Row top is move plus index rows; adding half the row height and half the text bounds
            // height places the baseline so the glyphs sit about centered in the row.
            result.y = (textHeight + (rect.bottom - rect.top)) / 2 + move + index * textHeight
        }
        return result
    }

    fun setIndext(index: Int) {
        this.index = index
        recountMove()
        invalidate()
    }

    private val lgPaint = Paint()

    init {
        paint.textSize = dip(15f)
        paint.isAntiAlias = true
        lgPaint.shader = lg
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width_ = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        setMeasuredDimension(width_.toInt(), height_.toInt())
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        textList.indices.forEach {
            if (textList[it].length > 5) {
                paint.textSize = dip(10)
            } else {
                paint.textSize = dip(13)
            }
            val point = getTextPoint(it)
            canvas.drawText(textList[it], point.x, point.y, paint)
        }
        canvas.drawRect(0f, 0f, width_, height_, lgPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                move += event.y - lastY
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // 根据move数值
                index = (-(move - (size / 2) * textHeight) / textHeight).toInt()
                if (index < 0) {
                    index = 0
                } else if (index >= textList.size) {
                    index = textList.size - 1
                }
                recountMove()
                invalidate()
                onSelected?.onSelected(index)
            }
        }
        return true
    }

    /**
     * 根据当前标记重新计算move
     */
    fun recountMove() {
        // Inverse of the snap: index 0 gives two rows of offset and each later index one row less,
        // so the chosen item lands in the middle row.
        move = (size / 2).toInt() * textHeight - index * textHeight
    }

    /**
     * 刷新组件
     */
    fun refresh(names: List<String>) {
        textList.clear()
        textList.addAll(names)
        index = 0
        move = textHeight * (size / 2).toInt()
        invalidate()
    }

    interface OnSelected {
        fun onSelected(index: Int)
    }
}
