/*
 * Opens the Telegram modal for the first station and checks its title, QR code and bot link. It
 * then stops the stub server to check the error state, and restarts it on port 8765 afterwards.
 */
package ir.dorsavik.radio.tv

import backend.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TelegramTest : AppTestBase() {
    @Test fun tokenQrLinkAndError() {
        tap(b.rvStations, 0)
        b.btnTelegram.performClick()
        assertTrue(b.layoutTelegramModal.shown())
        // The stub's first station, radio-tehran, is playing Morning Road by Kamkar.
        assertEquals("Morning Road — Kamkar", b.tvTelegramTrackName.text.toString())
        waitUntil { b.btnTelegramOpen.isEnabled }
        assertTrue(b.ivTelegramQr.shown() && b.ivTelegramQr.drawable != null)
        b.btnTelegramOpen.performClick()
        val link = shadowOf(activity).nextStartedActivity.data.toString()
        // The stub builds the token as "tg-" plus the hex hash of the track_id it receives. So
        // this link holds only if the app sent "radio-tehran" as track_id.
        assertEquals("https://t.me/dorsavik_stub_bot?start=tg-" + Integer.toHexString("radio-tehran".hashCode()), link)
        b.btnTelegramClose.performClick()

        backend!!.stop()
        try {
            b.btnTelegram.performClick()
            waitUntil { b.tvTelegramError.shown() }
            assertEquals("خطا در دریافت لینک دانلود تلگرام", b.tvTelegramError.text.toString())
            assertFalse(b.btnTelegramOpen.isEnabled || b.ivTelegramQr.shown())
        } finally {
            // Runs even when an assertion fails, so the shared backend is available again.
            backend = StubServer.start(8765)
        }
    }
}
