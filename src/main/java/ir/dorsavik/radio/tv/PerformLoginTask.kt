/*
 * Runs AuthStore.login and reports success or any thrown error back to the activity, so login
 * failures never propagate to the caller.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun performLoginTask(username: String, password: String, activity: MainActivity) {
    runCatching {
        AuthStore.login(username, password)
    }.onSuccess {
        // Both callbacks switch to the main dispatcher, whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            onLoginSucceeded(activity)
        }
    }.onFailure { err ->
        withContext(Dispatchers.Main) {
            showLoginError(activity, err)
        }
    }
}
