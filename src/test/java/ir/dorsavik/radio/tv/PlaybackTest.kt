package ir.dorsavik.radio.tv

import android.view.KeyEvent
import androidx.core.widget.doAfterTextChanged
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaybackTest : AppTestBase() {
    private fun playing() = TvRadioPlayer.currentStation.value?.genre

    @Test fun playNextPreviousPauseAndMediaKeys() {
        // Robolectric's audio output runs dry at once, so the player plays only for moments. The
        // first moment that the status shows is paused on the spot.
        var shownPlaying = false
        b.tvPlayerStatus.doAfterTextChanged {
            if (!shownPlaying && it.toString() == activity.getString(R.string.playing_status)) {
                shownPlaying = true
                b.btnPlayPause.performClick()
            }
        }
        b.rvStations.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("radio-tehran", playing())
        waitUntil { shownPlaying }
        assertEquals("Morning Road", b.tvNowPlayingTitle.text.toString())
        assertTrue(b.tvNowPlayingBadge.shown())
        assertTrue(runCatching { waitUntil(1000) { TvRadioPlayer.isPlaying.value } }.isFailure)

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
