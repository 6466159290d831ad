/*
 * A stroked circle drawn inside the drawable's bounds, with the level turned into an arc.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A ring of the given stroke thickness and outer radius (both in pixels, the radius shrunk to fit
 * the bounds). With setUseLevel(true) only the part given by the level (0..10000) is drawn.
 */
class RingDrawable(private val thickness: Float, private val radius: Float) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = thickness
    }
    private var useLevel = false

    fun setUseLevel(useLevel: Boolean) {
        this.useLevel = useLevel
        invalidateSelf()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // The stroke is centred on the path, so half its thickness is taken off to keep the outer
        // edge inside the bounds. Example: bounds 100×80, radius 50, thickness 10 gives min(50,
        // 40) − 5 = 35.
        val r = minOf(radius, minOf(bounds.width(), bounds.height()) / 2f) - thickness / 2
        val cx = bounds.exactCenterX()
        val cy = bounds.exactCenterY()
        // The arc starts at the top (−90°) and runs clockwise. Example: level 2500 gives a 90°
        // sweep.
        val sweep = if (useLevel) 360f * level / 10000f else 360f
        canvas.drawArc(RectF(cx - r, cy - r, cx + r, cy + r), -90f, sweep, false, paint)
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        // Returning useLevel tells the framework that a level change alters the look only while
        // levels are in use.
        return useLevel
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
