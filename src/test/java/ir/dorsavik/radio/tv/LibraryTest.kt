/*
 * Signing in from the library lists one user playlist. Favoriting the playing station updates the
 * banner count, and playing favorites starts a "favorites" station.
 */
package ir.dorsavik.radio.tv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class LibraryTest : AppTestBase() {
    @Test fun favoritesBannerAndUserPlaylists() {
        tap(b.rvStations, 0)
        b.btnNavLibrary.performClick()
        login()
        waitUntil { b.rvUserPlaylists.adapter!!.itemCount == 1 }
        assertFalse(b.tvNoPlaylists.shown())
        b.btnFavorite.performClick()
        waitUntil { b.tvFavoritesCount.text.toString() == "1 آهنگ پسندیده شده" }
        b.btnPlayFavorites.performClick()
        // The favorites station is built from the favorited track, so its title is the one that
        // was playing.
        assertEquals("favorites", station()!!.genre)
        assertEquals("Morning Road", station()!!.displayTrackTitle)
        b.cardFavoritesBanner.performClick()
        waitUntil { b.rvPlaylistTracks.adapter!!.itemCount == 1 }
    }
}
