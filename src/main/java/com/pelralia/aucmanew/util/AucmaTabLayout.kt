/*
 * A TabLayout that swaps each tab between a selected and an unselected icon and draws small red
 * dots over chosen tabs. addTab labels tabs that already exist and tags each with its index, which
 * the listener added on attach reads to pick the right icon. setRedPoint turns tab indexes into
 * positions that onDraw paints as circles after the normal drawing.
 */
package com.pelralia.aucmanew.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class AucmaTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        TabLayout(context, attrs, defStyleAttr) {
    private val textList = mutableListOf<String>()
    private val iconList = mutableListOf<Int>()
    private val iconNorList = mutableListOf<Int>()
    private val paint = Paint().apply {
        color = 0xffff0000.toInt()
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val pointList = mutableListOf<Point>()
    /**
     * Dot radius of 3dp, resolved lazily from the context's display density.
     */
    private val r:Float by lazy {
        3F*context.resources.displayMetrics.density
    }

    data class Point(val w:Int,val h:Int)

    fun addTab(text:String):AucmaTabLayout{
        textList.add(text)
        /**
         * The tab at this index must already exist, or the !! throws.
         */
        getTabAt(textList.size-1)!!
                .setTag(textList.size-1)
                .setText(text)
        return this
    }

    fun changeTabText(text:String,index:Int){
        getTabAt(index)?.text = text
    }

    fun addTab(text: String, icon: Int, icon_nor:Int):AucmaTabLayout{
        textList.add(text)
        iconList.add(icon)
        iconNorList.add(icon_nor)
        // Only the first tab starts with its selected icon.
        getTabAt(textList.size-1)!!.setTag(textList.size-1).setText(text).setIcon(if (textList.size == 1) icon else icon_nor)
        return this
    }



    fun setRedPoint(vararg index: Int) {
        pointList.clear()
        // Needs at least one added tab, else this divides by zero. Example: width 1080, four tabs,
        // density 3 gives tabWidth 270; index 1 gives x 540 - 18 = 522 and y 18, so onDraw centers
        // the 9px dot at (531, 27).
        val tabWidth = rootView.width / textList.size
        index.forEach {
            val width = tabWidth * (it + 1) - (6 * context.resources.displayMetrics.density + 0.5).toInt()
            val height = (6 * context.resources.displayMetrics.density + 0.5).toInt()
            pointList.add(Point(width, height))
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pointList.forEach {
            canvas.drawCircle(it.w + r, it.h.toFloat() + r, r, paint)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added only when icons were given through the three-argument addTab.
        if (iconNorList.isNotEmpty() && iconList.isNotEmpty()){
            addOnTabSelectedListener(object:OnTabSelectedListener{
                override fun onTabReselected(tab: Tab?) {
                }

                override fun onTabUnselected(tab: Tab?) {
                    tab?.run {
                        val index = tag as Int
                        setIcon(iconNorList[index])
                    }

                }

                override fun onTabSelected(tab: Tab?) {
                    tab?.run {
                        val index = tag as Int
                        setIcon(iconList[index])
                    }

                }


            })
        }
    }


}
