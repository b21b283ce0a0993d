package ir.dorsavik.radio.tv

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
        assertEquals("sara-chill" to 0, station()!!.genre to station()!!.trackIndex)
        tap(b.rvPlaylistTracks, 2)
        assertEquals("Night Drive", station()!!.displayTrackTitle)
        b.btnPlayAll.performClick()
        assertEquals("Morning Road", station()!!.displayTrackTitle)
    }

    @Test fun artistFromSearchHydratesItsTracks() {
        b.btnNavSearch.performClick()
        b.etSearch.setText("Kamkar")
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
        assertEquals("user-playlist-7", TvRadioPlayer.currentStation.value!!.genre)
        assertEquals("Night Drive", station()!!.displayTrackTitle)
    }
}
