/*
 * Helpers that turn raw server text, numbers and images into something a TV screen can show.
 * sanitizeForTv drops emoji-like grapheme clusters the device font cannot draw, and squeezes runs
 * of whitespace. formatTime renders playback seconds as m:ss, and isMostlyRtl picks a layout
 * direction from lyric lines. fastBlurBitmap shrinks an image and stack-blurs it into an opaque
 * backdrop, and generateQrBitmap draws a black-on-white QR code. The object keeps no state between
 * calls except the single Paint used for glyph checks.
 */
package ir.dorsavik.radio.tv.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import ir.dorsavik.radio.tv.data.models.LyricsLine
import java.text.BreakIterator
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object TvTextUtils {

    /**
     * Created once and reused for every hasGlyph check in sanitizeForTv.
     */
    private val glyphPaint = Paint().apply { textSize = 36f }

    fun sanitizeForTv(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        val normalized = raw.trim()

        // Paint.hasGlyph exists only from API 23 (M), so older devices get the trimmed text with
        // no emoji filtering.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return normalized
        }

        val sb = StringBuilder(normalized.length)
        // Walks user-perceived characters, so multi-code-point emoji sequences are kept or dropped
        // as a whole.
        val iterator = BreakIterator.getCharacterInstance(Locale.getDefault())
        iterator.setText(normalized)

        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            val cluster = normalized.substring(start, end)
            val firstCp = cluster.codePointAt(0)
            // A cluster counts as emoji-like when its first code point is at or above 0x1F000 or
            // inside 0x2600..0x27BF, or when it holds the U+FE0F variation selector. Clusters that
            // are not emoji-like are always kept.
            val isEmojiBlock =
                firstCp >= 0x1F000 ||
                        firstCp in 0x2600..0x27BF ||
                        cluster.contains("\uFE0F")

            if (!isEmojiBlock || glyphPaint.hasGlyph(cluster)) {
                sb.append(cluster)
            }

            start = end
            end = iterator.next()
        }

        // Dropping a cluster can leave two spaces side by side, so any run of two or more
        // whitespace characters becomes one space. The result is then trimmed again.
        return sb.toString()
            .replace(Regex("\\s{2,}"), " ")
            .trim()
    }

    fun formatTime(seconds: Double): String {
        // NaN, infinite and negative inputs all show as 0:00.
        if (seconds.isNaN() || seconds.isInfinite() || seconds < 0.0) return "0:00"
        // The value is rounded and not truncated, so 125.6 becomes 126, which prints as 2:06.
        // Minutes are not capped at 59, so 3700 prints as 61:40.
        val totalSeconds = seconds.roundToInt()
        val minutes = totalSeconds / 60
        val remainder = totalSeconds % 60
        return String.format(Locale.US, "%d:%02d", minutes, remainder)
    }

    fun isMostlyRtl(lines: List<LyricsLine>): Boolean {
        var rtlChars = 0
        var letterChars = 0

        // Only the first 14 lines are sampled, and lines with null text are skipped.
        lines.take(14).forEach { line ->
            val text = line.text ?: return@forEach
            for (ch in text) {
                when {
                    // A character in these Arabic-script blocks raises both counters, so
                    // letterChars counts every letter. For example, 3 such characters and
                    // 9 other letters give 3/12 = 0.25, which is at least 0.20, so the result is
                    // true.
                    ch in '\u0600'..'\u06FF' || ch in '\u0750'..'\u077F' || ch in '\uFB50'..'\uFDFF' || ch in '\uFE70'..'\uFEFF' -> {
                        rtlChars += 1
                        letterChars += 1
                    }
                    ch.isLetter() -> letterChars += 1
                }
            }
        }

        // With no letters at all, including an empty list, the lyrics are treated as
        // right-to-left.
        if (letterChars == 0) return true
        return (rtlChars.toFloat() / letterChars.toFloat()) >= 0.20f
    }

    // Stack blur applied to a downscaled copy of the source.
    fun fastBlurBitmap(source: Bitmap, targetSize: Int = 110, radius: Int = 14): Bitmap {
        // Clamping to 1 keeps the scale division below from dividing by zero.
        val srcW = source.width.coerceAtLeast(1)
        val srcH = source.height.coerceAtLeast(1)
        // The longer side is scaled to targetSize, and each side is then held to at least 16. For
        // example, 1000x500 at 110 gives 110x55. A small source is scaled up.
        val scale = targetSize.toFloat() / max(srcW, srcH).toFloat()
        val w = (srcW * scale).roundToInt().coerceAtLeast(16)
        val h = (srcH * scale).roundToInt().coerceAtLeast(16)

        // The copy makes a mutable ARGB_8888 bitmap, which setPixels needs at the end.
        val scaled = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return scaled

        val wm = w - 1
        val hm = h - 1
        val wh = w * h
        val div = radius + radius + 1

        val r = IntArray(wh)
        val g = IntArray(wh)
        val b = IntArray(wh)
        val vmin = IntArray(maxOf(w, h))
        // divSum equals radius + 1, and the triangular weights add up to divSum squared. dv maps a
        // weighted sum straight to its average. For radius 14, that is 225 slots per level, so
        // dv[s] = s / 225. The largest possible sum, 255 * 225, still fits in the table.
        val divSum = (div + 1) shr 1
        val dv = IntArray(256 * divSum * divSum) { it / (divSum * divSum) }

        val pixels = IntArray(wh)
        scaled.getPixels(pixels, 0, w, 0, 0, w, h)

        // A ring buffer of the div samples currently inside the window, holding R, G and B. Both
        // passes reuse it.
        val stack = Array(div) { IntArray(3) }

        var yw = 0
        var rowStart = 0
        for (y in 0 until h) {
            var rSum = 0
            var gSum = 0
            var bSum = 0
            var rInSum = 0
            var gInSum = 0
            var bInSum = 0
            var rOutSum = 0
            var gOutSum = 0
            var bOutSum = 0

            // Primes the window for this row. Pixels before the left edge repeat column 0 and
            // pixels past the right edge repeat column wm. Samples right of centre go into inSum,
            // and the centre and left samples go into outSum.
            for (i in -radius..radius) {
                val p = pixels[yw + min(wm, max(i, 0))]
                val st = stack[i + radius]
                st[0] = (p shr 16) and 0xFF
                st[1] = (p shr 8) and 0xFF
                st[2] = p and 0xFF

                val wgt = radius + 1 - abs(i)
                rSum += st[0] * wgt
                gSum += st[1] * wgt
                bSum += st[2] * wgt

                if (i > 0) {
                    rInSum += st[0]
                    gInSum += st[1]
                    bInSum += st[2]
                } else {
                    rOutSum += st[0]
                    gOutSum += st[1]
                    bOutSum += st[2]
                }
            }

            var stackPointer = radius
            for (x in 0 until w) {
                // Only R, G and B are stored, so the source alpha is dropped. The vertical pass
                // writes full opacity.
                r[yw] = dv[rSum]
                g[yw] = dv[gSum]
                b[yw] = dv[bSum]

                // Moves the window one pixel. The left half is removed, the oldest stack slot is
                // refilled with the next incoming pixel, and the centre sample passes from the in
                // half to the out half. This keeps the cost per pixel constant whatever the
                // radius.
                rSum -= rOutSum
                gSum -= gOutSum
                bSum -= bOutSum

                val stackStart = (stackPointer - radius + div) % div
                val old = stack[stackStart]

                rOutSum -= old[0]
                gOutSum -= old[1]
                bOutSum -= old[2]

                if (y == 0) {
                    // Incoming column indices are the same for every row, so they are filled on
                    // the first row only and reused after that.
                    vmin[x] = min(x + radius + 1, wm)
                }

                val p = pixels[rowStart + vmin[x]]
                old[0] = (p shr 16) and 0xFF
                old[1] = (p shr 8) and 0xFF
                old[2] = p and 0xFF

                rInSum += old[0]
                gInSum += old[1]
                bInSum += old[2]

                rSum += rInSum
                gSum += gInSum
                bSum += bInSum

                stackPointer = (stackPointer + 1) % div
                val sir = stack[stackPointer]

                rOutSum += sir[0]
                gOutSum += sir[1]
                bOutSum += sir[2]

                rInSum -= sir[0]
                gInSum -= sir[1]
                bInSum -= sir[2]

                yw++
            }
            rowStart += w
        }

        for (x in 0 until w) {
            var rSum = 0
            var gSum = 0
            var bSum = 0
            var rInSum = 0
            var gInSum = 0
            var bInSum = 0
            var rOutSum = 0
            var gOutSum = 0
            var bOutSum = 0

            // yp starts radius rows above the top. max(0, yp) repeats row 0 for those slots, and
            // the hm check stops yp advancing, so slots past the bottom repeat the last row.
            var yp = -radius * w
            for (i in -radius..radius) {
                val idx = max(0, yp) + x
                val st = stack[i + radius]

                st[0] = r[idx]
                st[1] = g[idx]
                st[2] = b[idx]

                val wgt = radius + 1 - abs(i)
                rSum += r[idx] * wgt
                gSum += g[idx] * wgt
                bSum += b[idx] * wgt

                if (i > 0) {
                    rInSum += st[0]
                    gInSum += st[1]
                    bInSum += st[2]
                } else {
                    rOutSum += st[0]
                    gOutSum += st[1]
                    bOutSum += st[2]
                }

                if (i < hm) {
                    yp += w
                }
            }

            var yi = x
            var stackPointer = radius
            for (y in 0 until h) {
                // The blurred result overwrites pixels, whose original values are no longer needed
                // now that r, g and b hold the horizontal pass.
                pixels[yi] = (0xFF shl 24) or
                        (dv[rSum] shl 16) or
                        (dv[gSum] shl 8) or
                        dv[bSum]

                rSum -= rOutSum
                gSum -= gOutSum
                bSum -= bOutSum

                val stackStart = (stackPointer - radius + div) % div
                val old = stack[stackStart]

                rOutSum -= old[0]
                gOutSum -= old[1]
                bOutSum -= old[2]

                if (x == 0) {
                    // vmin is reused, so the x offsets from the horizontal pass are overwritten
                    // here with row start offsets. This happens on the first column, before any
                    // read.
                    vmin[y] = min(y + radius + 1, hm) * w
                }

                val p = x + vmin[y]
                old[0] = r[p]
                old[1] = g[p]
                old[2] = b[p]

                rInSum += old[0]
                gInSum += old[1]
                bInSum += old[2]

                rSum += rInSum
                gSum += gInSum
                bSum += bInSum

                stackPointer = (stackPointer + 1) % div
                val sir = stack[stackPointer]

                rOutSum += sir[0]
                gOutSum += sir[1]
                bOutSum += sir[2]

                rInSum -= sir[0]
                gInSum -= sir[1]
                bInSum -= sir[2]

                yi += w
            }
        }

        scaled.setPixels(pixels, 0, w, 0, 0, w, h)
        return scaled
    }

    /**
     * A margin of 1 keeps a thin quiet zone. Any failure returns null instead of throwing, for
     * example content too large for a QR code or a bitmap that cannot be allocated.
     */
    fun generateQrBitmap(content: String, sizePx: Int = 420): Bitmap? {
        return try {
            val hints = mapOf(
                EncodeHintType.MARGIN to 1,
                EncodeHintType.CHARACTER_SET to "UTF-8"
            )
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
            val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
            val pixels = IntArray(sizePx * sizePx)
            for (y in 0 until sizePx) {
                val offset = y * sizePx
                for (x in 0 until sizePx) {
                    // The bit matrix is requested at sizePx by sizePx, so each bitmap pixel reads
                    // one cell. Set cells are opaque black and clear cells are opaque white.
                    pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            bitmap.setPixels(pixels, 0, sizePx, 0, 0, sizePx, sizePx)
            bitmap
        } catch (e: Throwable) {
            null
        }
    }
}
