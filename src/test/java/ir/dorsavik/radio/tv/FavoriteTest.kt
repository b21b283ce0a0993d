/*
 * Signed out, the favorite button opens login. Signed in, the fullscreen and mini-player buttons
 * toggle the same favorite state for station 1.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FavoriteTest : AppTestBase() {
    @Test fun signedOutOpensLoginSignedInToggles() {
        tap(b.rvStations, 1)
        b.btnFavorite.performClick()
        assertTrue(b.layoutLoginModal.shown())
        login("reza", "abcd")
        waitUntil { AuthStore.isAuthed() }
        b.btnFsFavorite.performClick()
        waitUntil { AuthStore.isFavorite(station()) }
        b.btnFavorite.performClick()
        waitUntil { !AuthStore.isFavorite(station()) }
        // The favorite ids no longer include this station's id after the second toggle.
        assertFalse(AuthStore.favoriteIds.value.contains("rj-chill"))
    }
}
