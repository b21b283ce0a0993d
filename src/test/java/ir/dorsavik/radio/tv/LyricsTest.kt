/*
 * Opening lyrics on the Songsara playlist loads four timed lines with translations. Tapping a line
 * seeks there, and the translation and lyrics toggles hide their parts.
 */
package ir.dorsavik.radio.tv

import android.widget.TextView
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LyricsTest : AppTestBase() {
    private fun translationOf(row: Int) =
        b.rvLyrics.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.tvLyricTranslation)

    @Test fun fetchSyncTapToSeekAndTranslationToggle() {
        tap(b.rvStations, 4)
        waitUntil { station()?.tracks?.size == 4 }
        b.btnLyricsToggle.performClick()
        // Waiting for a non-negative active index as well as four rows makes sure time sync has
        // begun.
        waitUntil { b.rvLyrics.childCount == 4 && TvRadioPlayer.activeLyricIndex.value >= 0 }
        assertTrue(b.layoutFsLyricsSection.shown() && b.btnFsTranslateToggle.shown())
        assertEquals("Morning came 2", translationOf(1).text.toString())

        // Tapping row 1 seeks to that line's start time, 5.0 seconds, and makes it the active line
        // at once.
        tap(b.rvLyrics, 1)
        assertEquals(5.0, TvRadioPlayer.currentTime.value, 0.01)
        assertEquals(1, TvRadioPlayer.activeLyricIndex.value)

        // The toggle is unselected afterwards, and each row's translation view hides.
        b.btnFsTranslateToggle.performClick()
        waitUntil { !translationOf(1).shown() }
        assertFalse(b.btnFsTranslateToggle.isSelected)
        b.btnFsToggleLyrics.performClick()
        assertFalse(b.layoutFsLyricsSection.shown())
    }
}
