/*
 * The two auth subscriptions that launchAuthObservers starts: the cloud-sync lifecycle, which
 * re-syncs the library from the server each time the screen starts with a user signed in (a
 * sign-in while started loads the library itself), and the
 * token-invalid toast, shown when AuthStore drops a restored session the server refused.
 */
package ir.dorsavik.radio.tv

import android.widget.Toast
import ir.dorsavik.radio.tv.data.AuthStore
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.take

internal suspend fun MainActivity.collectCloudSyncLifecycle() {
    AuthStore.user.take(1).collect { user ->
        if (user != null) AuthStore.refreshLibrary()
    }
}

internal suspend fun MainActivity.collectTokenInvalidToast() {
    AuthStore.tokenInvalid.receiveAsFlow().collect {
        Toast.makeText(this, "نشست شما منقضی شده است؛ لطفاً دوباره وارد شوید", Toast.LENGTH_LONG).show()
    }
}
