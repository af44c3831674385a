/*
 * A fragment pager that ignores all touches, so pages change only from code such as
 * setCurrentItem.
 */
package com.pelralia.aucmanew.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class NoScrollFragmentViewPagerLayout(context: Context, attrs: AttributeSet?) : FragmentViewPagerLayout(context, attrs) {
    /**
     * Returning false here lets child views still receive touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false


    override fun canScrollHorizontally(direction: Int): Boolean = false
}
