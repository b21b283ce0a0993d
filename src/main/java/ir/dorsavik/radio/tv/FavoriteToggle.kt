/*
 * Suspending helper that lets MainActivity code ask AuthStore to toggle a station's favorite
 * status.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.data.models.Station

internal suspend fun MainActivity.toggleCurrentFavoriteSafely(station: Station) {
    // Failures are swallowed; the toggle is best-effort
    runCatching { AuthStore.toggleFavorite(station) }
}
