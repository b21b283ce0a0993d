/*
 * Artwork that melts into the background: the top corners are rounded, and the picture fades to
 * transparent towards the bottom, towards the trailing edge (the left in RTL layouts), or, as a
 * lyrics backdrop, towards every edge. The fades are DST_IN gradients drawn over an offscreen
 * layer, as in FadingLyricsRecyclerView.
 */
package ir.dorsavik.radio.tv.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class MeltedArtworkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var topCornerRadiusPx = 0f
    private var fadeBottom = false
    private var fadeTrailingEdge = false
    private var lyricsBackdropMode = false

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private val clipPath = Path()

    fun setTopCornerRadiusDp(radiusDp: Float) {
        topCornerRadiusPx = radiusDp * resources.displayMetrics.density
        invalidate()
    }

    fun setFadeBottom(enabled: Boolean) { fadeBottom = enabled; invalidate() }

    fun setFadeTrailingEdge(enabled: Boolean) { fadeTrailingEdge = enabled; invalidate() }

    fun setLyricsBackdropMode(enabled: Boolean) { lyricsBackdropMode = enabled; invalidate() }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return super.onDraw(canvas)
        val save = canvas.saveLayer(0f, 0f, w, h, null)
        if (topCornerRadiusPx > 0f) {
            val r = topCornerRadiusPx
            clipPath.reset()
            clipPath.addRoundRect(RectF(0f, 0f, w, h), floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f), Path.Direction.CW)
            canvas.clipPath(clipPath)
        }
        super.onDraw(canvas)
        val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
        if (fadeBottom || lyricsBackdropMode) fade(canvas, 0f, h * 0.55f, 0f, h)
        if (lyricsBackdropMode) fade(canvas, 0f, h * 0.45f, 0f, 0f)
        if (fadeTrailingEdge || lyricsBackdropMode) {
            if (rtl) fade(canvas, w * 0.45f, 0f, 0f, 0f) else fade(canvas, w * 0.55f, 0f, w, 0f)
        }
        if (lyricsBackdropMode) {
            if (rtl) fade(canvas, w * 0.55f, 0f, w, 0f) else fade(canvas, w * 0.45f, 0f, 0f, 0f)
        }
        canvas.restoreToCount(save)
    }

    /** Keeps full alpha at (x0, y0) and fades to none at (x1, y1). */
    private fun fade(canvas: Canvas, x0: Float, y0: Float, x1: Float, y1: Float) {
        maskPaint.shader = LinearGradient(x0, y0, x1, y1, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
    }
}
