/*
 * Rules checked without launching the activity: Persian digits map to Western ones, and favorites
 * are matched by the current track's id. Times are formatted as minutes and seconds, and next and
 * previous wrap in a playlist unless an auto-advance fallback is set. The @After resets AuthStore
 * and TvRadioPlayer, since both are singletons.
 */
package ir.dorsavik.radio.tv

import android.content.Context
import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.data.AuthStore.toEnglishDigits
import ir.dorsavik.radio.tv.data.models.PlaylistTrack
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.TvTextUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Three tracks with ids "a", "b" and "c" and relative stream paths.
     */
    private val tracks = listOf("a", "b", "c").map { PlaylistTrack(trackId = it, title = it, streamUrl = "/media/$it.wav") }
    private val playlist = Station(genre = "p", displayName = "P", type = "playlist", tracks = tracks)

    @After fun reset() { AuthStore.logout(); TvRadioPlayer.onAutoAdvanceFallback = null; runCatching { TvRadioPlayer.release() } }

    @Test fun persianDigitsBecomeWestern() {
        assertEquals("0123456789 x", "۰۱۲۳۴۵۶۷۸۹ x".toEnglishDigits())
    }

    @Test fun favoriteMatchesTheCurrentTrackOrItsResolvedId() {
        // The favorites are seeded in preferences before init, so AuthStore loads them from there.
        // One entry is keyed by track_id "b", the other by the numeric id 7.
        RuntimeEnvironment.getApplication().getSharedPreferences("dorsavik_tv_session", Context.MODE_PRIVATE).edit()
            .putString("cached_favorites", """[{"track_id":"b"},{"id":7,"title":"x"}]""").commit()
        AuthStore.init(RuntimeEnvironment.getApplication())
        assertFalse(AuthStore.isFavorite(null))
        // With no trackIndex, the current track is "a", which is not a favorite.
        assertFalse(AuthStore.isFavorite(playlist))
        assertTrue(AuthStore.isFavorite(playlist.withTrackIndex(1)))
        // A numeric id counts as the string "7".
        assertTrue(AuthStore.isFavorite(Station(genre = "q", displayName = "Q", type = "playlist", tracks = listOf(PlaylistTrack(title = "x", id = "7")))))
        // A live station without tracks falls back to its genre "live" as the id, which is not
        // among the favorites.
        assertFalse(AuthStore.isFavorite(Station(genre = "live", displayName = "L", type = "live")))
    }

    @Test fun timesAreRoundedMinutesAndSeconds() {
        // 125.6 rounds to 126 seconds, which is 2:06. 3700 gives 61:40, because minutes are not
        // folded into hours.
        assertEquals("2:06", TvTextUtils.formatTime(125.6))
        assertEquals("61:40", TvTextUtils.formatTime(3700.0))
        assertEquals("0:00", TvTextUtils.formatTime(-1.0))
        // Negative and NaN inputs both show 0:00.
        assertEquals("0:00", TvTextUtils.formatTime(Double.NaN))
    }

    @Test fun nextAndPreviousWrapAtTheEndsOfAPlaylist() {
        TvRadioPlayer.init(RuntimeEnvironment.getApplication())
        // Starts at index 2, the last track, so next wraps to 0 and previous wraps back to 2.
        TvRadioPlayer.play(playlist, 2)
        TvRadioPlayer.nextTrack()
        assertEquals(0, TvRadioPlayer.currentStation.value!!.trackIndex)
        TvRadioPlayer.prevTrack()
        assertEquals(2, TvRadioPlayer.currentStation.value!!.trackIndex)
        var fallback = 0
        // With a fallback set, next at the last track calls the fallback once and stays at index 2
        // instead of wrapping.
        TvRadioPlayer.onAutoAdvanceFallback = { fallback++ }
        TvRadioPlayer.nextTrack()
        assertEquals(1, fallback)
        assertEquals(2, TvRadioPlayer.currentStation.value!!.trackIndex)
    }
}
