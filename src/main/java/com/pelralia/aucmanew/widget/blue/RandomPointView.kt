/*
 * Keeps up to six dots, stored as fractions so they scale with the view, and draws them in onDraw.
 * startAnimation posts a tick that adds a dot every 400 ms and drops the oldest once six are
 * shown. stopAnimation removes the tick and clears the dots.
 */
package com.pelralia.aucmanew.widget.blue

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pelralia.aucmanew.R
import java.util.Random

/**
 * Dots that light up at random places over the Bluetooth scan's radar while the scan runs.
 */
class RandomPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.inspection_scan_point)
    }
    private val random = Random()

    /** Each dot as fractions of the width and height. */
    private val points = ArrayList<FloatArray>()

    private val tick = object : Runnable {
        override fun run() {
            if (points.size == MAX_POINTS) points.removeAt(0)
            // Each coordinate is 0.15 plus up to 0.7, so dots fall between 15% and 85% of each
            // side and stay away from the edges.
            points.add(floatArrayOf(0.15f + random.nextFloat() * 0.7f, 0.15f + random.nextFloat() * 0.7f))
            invalidate()
            postDelayed(this, STEP_MS)
        }
    }

    fun startAnimation() {
        // Stopping first keeps a second start from posting a second tick that would run alongside
        // the first.
        stopAnimation()
        post(tick)
    }

    fun stopAnimation() {
        removeCallbacks(tick)
        points.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = width / 40f
        points.forEach { canvas.drawCircle(it[0] * width, it[1] * height, r, paint) }
    }

    private companion object {
        const val MAX_POINTS = 6
        const val STEP_MS = 400L
    }
}
