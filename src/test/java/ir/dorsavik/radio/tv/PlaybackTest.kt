package ir.dorsavik.radio.tv

import android.view.KeyEvent
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackTest : AppTestBase() {
    private fun playing() = TvRadioPlayer.currentStation.value?.genre

    @Test fun playNextPreviousPauseAndMediaKeys() {
        b.rvStations.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("radio-tehran", playing())
        waitUntil { TvRadioPlayer.isPlaying.value }
        assertEquals("Morning Road", b.tvNowPlayingTitle.text.toString())
        assertEquals(activity.getString(R.string.playing_status), b.tvPlayerStatus.text.toString())
        assertTrue(b.tvNowPlayingBadge.shown())

        b.btnPlayPause.performClick()
        waitUntil { !TvRadioPlayer.isPlaying.value }

        // Next and previous step through the grid as shown, wrapping at both ends.
        b.btnNext.performClick()
        assertEquals("rj-chill", playing())
        b.btnPrev.performClick()
        b.btnPrev.performClick()
        assertEquals("sara-chill", playing())
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_NEXT, null)
        assertEquals("radio-tehran", playing())
        activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PREVIOUS, null)
        assertEquals("sara-chill", playing())
    }
}
