/*
 * The login form checks the username before the password and keeps submit enabled after a wrong
 * password. It accepts a password typed in Persian digits, then shows the signed-in library with
 * the user's name.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTestBase() {
    @Test fun emptyFieldWrongPasswordThenSuccessShowsLibrary() {
        b.btnNavLibrary.performClick()
        assertTrue(b.cardGuestPromo.shown())
        login("", "")
        // With both fields empty, only the username error is shown.
        assertEquals("لطفاً نام کاربری را وارد کنید", b.tvLoginError.text.toString())
        b.etUsername.setText("sara")
        b.btnLoginSubmit.performClick()
        // Once the username is filled in, the password is checked next.
        assertEquals("لطفاً رمز عبور را وارد کنید", b.tvLoginError.text.toString())

        login("sara", "wrong")
        waitUntil { b.tvLoginError.shown() }
        assertEquals("نام کاربری یا رمز عبور درست نیست", b.tvLoginError.text.toString())
        // A failed attempt leaves submit enabled, so the user can retry.
        assertTrue(b.btnLoginSubmit.isEnabled)

        // Persian digits are sent as Western ones.
        login("sara", "۱۲۳۴")
        waitUntil { !b.layoutLoginModal.shown() }
        assertTrue(AuthStore.isAuthed())
        assertTrue(b.layoutAuthedContent.shown() && b.layoutLibrary.shown())
        assertFalse(b.cardGuestPromo.shown())
        assertEquals("سارا", b.tvUserName.text.toString())
    }
}
