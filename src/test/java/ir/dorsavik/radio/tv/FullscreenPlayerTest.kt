/*
 * An on-demand playlist shows seeking controls and steps 10 seconds. A live station shows the live
 * badge and hides all seeking.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FullscreenPlayerTest : AppTestBase() {
    @Test fun seekTenSecondsOnDemandAndLiveHidesSeeking() {
        tap(b.rvStations, 4)
        waitUntil { station()?.tracks?.size == 4 }
        b.btnExpandPlayer.performClick()
        assertTrue(b.layoutFullscreenPlayer.shown())
        assertTrue(b.btnFsFwd10.shown() && b.layoutFsSeekContainer.shown())
        assertFalse(b.tvFsLiveBadge.shown())
        b.btnFsFwd10.performClick()
        // The baseline is read after one forward step, so two rewinds from t + 10 have room to
        // land at t - 10.
        val t = TvRadioPlayer.currentTime.value
        b.btnFsFwd10.performClick()
        assertEquals(t + 10, TvRadioPlayer.currentTime.value, 0.01)
        b.btnFsRew10.performClick()
        b.btnFsRew10.performClick()
        assertEquals(t - 10, TvRadioPlayer.currentTime.value, 0.01)

        b.btnFsClose.performClick()
        b.btnNavHome.performClick()
        // Station 0 is live, so the controls must switch over without reopening the fullscreen
        // player.
        tap(b.rvStations, 0)
        waitUntil { b.tvFsLiveBadge.shown() }
        assertFalse(TvRadioPlayer.canSeek)
        assertFalse(b.btnFsFwd10.shown() || b.layoutSeekBar.shown())
    }
}
