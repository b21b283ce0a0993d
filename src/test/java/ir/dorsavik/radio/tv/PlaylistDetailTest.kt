/*
 * On-demand stations fetch their tracks when opened: a Songsara playlist, an artist found by
 * search, and a user playlist after login. The favorites list renumbers its rows after an earlier
 * favorite is removed.
 */
package ir.dorsavik.radio.tv

import android.widget.TextView
import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistDetailTest : AppTestBase() {
    private fun detailTracks() = b.rvPlaylistTracks.adapter!!.itemCount

    @Test fun songsaraPlaylistHydratesThenPlayAllAndTrackTap() {
        tap(b.rvStations, 4)
        assertTrue(b.layoutPlaylistDetail.shown())
        waitUntil { detailTracks() == 4 }
        assertEquals("4 قطعه", b.tvPlaylistTrackCount.text.toString())
        // Opening the playlist also starts it at track 0.
        assertEquals("sara-chill" to 0, station()!!.genre to station()!!.trackIndex)
        // Tapping a row plays that track inside the same station.
        tap(b.rvPlaylistTracks, 2)
        assertEquals("Night Drive", station()!!.displayTrackTitle)
        // Play all starts again from the first track.
        b.btnPlayAll.performClick()
        assertEquals("Morning Road", station()!!.displayTrackTitle)
    }

    @Test fun artistFromSearchHydratesItsTracks() {
        b.btnNavSearch.performClick()
        b.etSearch.setText("Kamkar")
        // Artist hits appear in the search list as stations whose genre is "artist-" plus the
        // artist id.
        waitUntil { (b.rvSearchResults.adapter as ir.dorsavik.radio.tv.ui.StationAdapter).currentList.firstOrNull()?.genre == "artist-11" }
        tap(b.rvSearchResults, 0)
        waitUntil { detailTracks() == 2 }
        assertEquals("artist-11", station()!!.genre)
        assertEquals(listOf("Morning Road", "Blue Hour"), station()!!.tracks!!.map { it.title })
        assertEquals("کامکار", b.tvPlaylistDetailTitle.text.toString())
    }

    @Test fun userPlaylistHydratesAfterLogin() {
        b.btnNavLibrary.performClick()
        login()
        waitUntil { b.rvUserPlaylists.adapter!!.itemCount == 1 }
        tap(b.rvUserPlaylists, 0)
        waitUntil { detailTracks() == 2 }
        // The genre follows PlaylistDetail.toStation, which uses "user-playlist-" plus the
        // playlist id.
        assertEquals("user-playlist-7", TvRadioPlayer.currentStation.value!!.genre)
        assertEquals("Night Drive", station()!!.displayTrackTitle)
    }

    @Test fun favoritesRowsRenumberWhenAnEarlierOneIsRemoved() {
        login("reza", "abcd")
        waitUntil { AuthStore.isAuthed() }
        // Goes home, plays the station at `position`, toggles its favorite, and waits until the
        // favorites list has `count` entries.
        fun toggle(position: Int, count: Int) {
            b.btnNavHome.performClick()
            tap(b.rvStations, position)
            b.btnFavorite.performClick()
            waitUntil { AuthStore.favorites.value.size == count }
        }
        // Favorites stations 2 and 3, giving two rows.
        toggle(2, 1); toggle(3, 2)
        b.cardFavoritesBanner.performClick()
        waitUntil { b.rvPlaylistTracks.findViewHolderForAdapterPosition(1) != null }
        // Toggling station 2 again removes the first favorite, so the detail list must rebuild
        // with one row.
        toggle(2, 1)
        b.cardFavoritesBanner.performClick()
        waitUntil { detailTracks() == 1 && b.rvPlaylistTracks.findViewHolderForAdapterPosition(0) != null }
        val row = b.rvPlaylistTracks.findViewHolderForAdapterPosition(0)!!.itemView
        // The remaining row is numbered by its new position, not its old one.
        assertEquals("1", row.findViewById<TextView>(R.id.tvTrackIndex).text.toString())
        row.performClick()
        assertEquals(row.findViewById<TextView>(R.id.tvTrackTitle).text.toString(), station()!!.currentTrack?.title)
        // The playing track is that favorite, so toggling it empties the list.
        b.btnFavorite.performClick()
        waitUntil { AuthStore.favorites.value.isEmpty() }
    }
}
