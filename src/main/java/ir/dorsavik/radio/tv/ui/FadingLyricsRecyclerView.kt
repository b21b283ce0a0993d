/*
 * Fades the content of a RecyclerView toward transparent at its top and bottom edges.
 * `onSizeChanged` builds a vertical gradient that runs from transparent to opaque and back,
 * spanning the view's height. `dispatchDraw` draws the children into an offscreen layer and then
 * paints that gradient over the layer with DST_IN. Each pixel keeps its colour but takes on the
 * gradient's alpha. While the view has no size there is no gradient, and drawing falls through to
 * the normal path.
 */
package ir.dorsavik.radio.tv.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * Paints the RecyclerView children first, then uses DST_IN to mask the result.
 */
class FadingLyricsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private var fadeShader: LinearGradient? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The stops fade the content in over the top 10% and out from 86% down to the bottom. For
        // h = 500, rows are fully opaque from 50 px to 430 px.
        fadeShader = if (w > 0 && h > 0) {
            LinearGradient(
                0f, 0f, 0f, h.toFloat(),
                intArrayOf(TRANSPARENT, OPAQUE, OPAQUE, TRANSPARENT),
                floatArrayOf(0.00f, 0.10f, 0.86f, 1.00f),
                Shader.TileMode.CLAMP
            )
        } else {
            null
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val shader = fadeShader
        if (shader == null) {
            super.dispatchDraw(canvas)
            return
        }

        val left = 0f
        val top = 0f
        val right = width.toFloat()
        val bottom = height.toFloat()

        // The layer keeps DST_IN acting only on the children drawn here, not on whatever sits
        // behind the view.
        val saveCount = canvas.saveLayer(left, top, right, bottom, null)
        super.dispatchDraw(canvas)
        maskPaint.shader = shader
        canvas.drawRect(left, top, right, bottom, maskPaint)
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(saveCount)
    }

    private companion object {
        val TRANSPARENT: Int = Color.TRANSPARENT
        /**
         * Under DST_IN only the alpha of these colours matters, and black gives full alpha.
         */
        val OPAQUE: Int = Color.BLACK
    }
}
