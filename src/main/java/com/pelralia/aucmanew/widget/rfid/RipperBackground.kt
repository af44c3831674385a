/*
 * One ValueAnimator repeats a phase from 0 to 1 every 3 seconds and invalidates the layout on each
 * step. onDraw turns that phase into three rings evenly spaced in time. setWillNotDraw(false) is
 * needed because a RelativeLayout otherwise skips onDraw.
 */
package com.pelralia.aucmanew.widget.rfid

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.pelralia.aucmanew.R

/**
 * A layout behind which rings spread out from the centre and fade, while the RFID scan waits for
 * a tag.
 */
class RipperBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.inspection_ripple)
    }

    /** 0 to 1: how far the first ring has spread. */
    private var phase = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 3000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        setWillNotDraw(false)
    }

    fun startRippleAnimation() {
        if (!animator.isRunning) animator.start()
    }

    fun stopRippleAnimation() {
        animator.cancel()
        phase = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // After stopRippleAnimation nothing is drawn, because a cancelled animator is no longer
        // running.
        if (!animator.isRunning) return
        val max = minOf(width, height) / 2f
        for (i in 0 until RINGS) {
            // Ring i is shifted by i/3 and wraps at 1. For example, phase 0.8 gives 0.8, 0.13 and
            // 0.47. The radius grows with p up to half the shorter side, while alpha falls from
            // 255 to 0.
            val p = (phase + i.toFloat() / RINGS) % 1f
            paint.alpha = ((1f - p) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * p, paint)
        }
    }

    private companion object {
        const val RINGS = 3
    }
}
