/*
 * Checks what happens at launch when a session token is already saved in the app's preferences. A
 * token the stub server issued signs the user in, and an unknown token is dropped. beforeLaunch
 * picks which token to save by the name of the running test, which the TestName rule supplies.
 */
package ir.dorsavik.radio.tv

import android.content.Context
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.data.models.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class SessionRestoreTest : AppTestBase() {
    @get:Rule val test = TestName()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("dorsavik_tv_session", Context.MODE_PRIVATE)

    override fun beforeLaunch() {
        // The stub keys sessions by the UUIDs it issued, so "expired" maps to no user and /api/me
        // answers 401.
        val token = if (test.methodName == "refusedTokenIsDropped") "expired"
        else runBlocking { ApiClient.api.login(LoginRequest("reza", "abcd")) }.data!!.token
        // commit() writes synchronously, so the token is stored before this method returns.
        prefs().edit().putString("session_token", token).commit()
    }

    @Test fun savedTokenRestoresTheUser() {
        waitUntil { AuthStore.isAuthed() }
        assertEquals("رضا", b.tvUserName.text.toString())
    }

    @Test fun refusedTokenIsDropped() {
        // Waits for the toast as the sign that the refused token has been handled, and only then
        // checks login state, token and preference.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(AuthStore.isAuthed())
        assertNull(ApiClient.token)
        assertNull(prefs().getString("session_token", null))
    }
}
