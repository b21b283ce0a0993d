/*
 * Back must close one layer per press, in this order: login modal, lyrics, fullscreen player,
 * playlist detail. The last press finishes the activity.
 */
package ir.dorsavik.radio.tv

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Activity.onBackPressed is deprecated but is called directly here.
 */
@Suppress("DEPRECATION")
class BackTest : AppTestBase() {
    @Test fun backClosesModalLyricsFullscreenDetailInOrder() {
        tap(b.rvStations, 4)
        waitUntil { station()?.genre == "sara-chill" }
        b.btnLyricsToggle.performClick()
        // Favoriting while signed out opens the login modal on top of the open lyrics.
        b.btnFsFavorite.performClick()
        assertTrue(b.layoutLoginModal.shown() && b.layoutFsLyricsSection.shown())

        activity.onBackPressed()
        assertFalse(b.layoutLoginModal.shown())
        assertTrue(b.layoutFsLyricsSection.shown())
        activity.onBackPressed()
        assertFalse(b.layoutFsLyricsSection.shown())
        assertTrue(b.layoutFullscreenPlayer.shown())
        activity.onBackPressed()
        assertFalse(b.layoutFullscreenPlayer.shown())
        assertTrue(b.layoutPlaylistDetail.shown())
        activity.onBackPressed()
        assertTrue(b.layoutHome.shown())
        assertFalse(b.layoutPlaylistDetail.shown())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
