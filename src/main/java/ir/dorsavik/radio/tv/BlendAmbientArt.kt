/*
 * Builds an ambient backdrop from artwork: a blurred copy for two background views and a palette
 * tint for a wash overlay and the animated background colour. Views update on the main thread only
 * while this artwork is still current.
 */
package ir.dorsavik.radio.tv

import android.graphics.Bitmap
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import ir.dorsavik.radio.tv.ui.TvTextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.blendAmbientArt(bitmap: Bitmap, requestUrl: String?) {
        val blurredBg = TvTextUtils.fastBlurBitmap(bitmap, 110, 14)
        // If palette generation throws, this is null and the fixed dark colour below is used.
        val palette = runCatching { Palette.from(bitmap).generate() }.getOrNull()
        val vibrantRgb = palette?.getDarkVibrantColor(palette.getDarkMutedColor(0xFF06080F.toInt())) ?: 0xFF06080F.toInt()
        val vibrantRgbTarget = ColorUtils.blendARGB(0xFF06080F.toInt(), vibrantRgb, 0.42f)
        // Alpha 140 of 255 leaves the wash about 55% opaque.
        val overlayWashTarget = ColorUtils.setAlphaComponent(ColorUtils.blendARGB(0xFF070A12.toInt(), vibrantRgb, 0.50f), 140)

        withContext(Dispatchers.Main) {
            // Drop the result if another artwork was requested in the meantime
            if (currentArtUrl != requestUrl) return@withContext
            binding.ivAmbientBg.setImageBitmap(blurredBg)
            binding.ivFsAmbientBg.setImageBitmap(blurredBg)
            binding.viewFsAmbientWash.setBackgroundColor(overlayWashTarget)
            animateBgColor(vibrantRgbTarget)
        }
    }
