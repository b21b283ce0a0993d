package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Auth and playlist-related observers launched from MainActivity's auth observer setup.
 *
 *  - [launchAuthObservers] : the four long-running subscriptions
 *                            (cloud-sync lifecycle, token-invalid handler,
 *                            playlists cache, favorites cache).
 */

fun MainActivity.launchAuthObservers(scope: CoroutineScope) {

    // Cloud-sync lifecycle.
    scope.launch { collectCloudSyncLifecycle() }

    // Token-invalid handler.
    scope.launch { collectTokenInvalidToast() }

    // Cache the latest playlists.
    scope.launch { AuthStore.playlists.collect { _lastPlaylists = it } }

    // Refresh the favorite icon of the current station whenever the favorite ids change.
    scope.launch { AuthStore.favoriteIds.collect(FavoriteIdsCollector(this@launchAuthObservers)) }
}
