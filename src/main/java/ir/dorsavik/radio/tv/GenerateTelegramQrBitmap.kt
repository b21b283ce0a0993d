/*
 * Renders the Telegram login link as a QR bitmap at a fixed size of 420.
 */
package ir.dorsavik.radio.tv

import android.graphics.Bitmap

import ir.dorsavik.radio.tv.ui.TvTextUtils

/** Generates a QR bitmap for the Telegram login URL, or null when encoding fails. */
fun generateTelegramQrBitmap(resolvedUrl: String): Bitmap? {
        return TvTextUtils.generateQrBitmap(resolvedUrl, 420)
}
