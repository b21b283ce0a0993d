/*
 * Logging out returns to the guest view and empties the playlists. The same action button then
 * opens the login modal.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LogoutTest : AppTestBase() {
    @Test fun logoutReturnsToGuest() {
        b.btnNavLibrary.performClick()
        login()
        waitUntil { b.layoutAuthedContent.shown() }
        b.btnAuthAction.performClick()
        waitUntil { b.cardGuestPromo.shown() }
        assertFalse(AuthStore.isAuthed())
        assertEquals("کاربر مهمان", b.tvUserName.text.toString())
        assertTrue(AuthStore.playlists.value.isEmpty())
        // Signed out, btnAuthAction opens login instead of logging out.
        b.btnAuthAction.performClick()
        assertTrue(b.layoutLoginModal.shown())
    }
}
