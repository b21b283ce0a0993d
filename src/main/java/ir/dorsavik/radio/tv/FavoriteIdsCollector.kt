/*
 * Collects the favorite-id set and refreshes the favorite icon for the station the player holds on
 * each change.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer
import kotlinx.coroutines.flow.FlowCollector

/** Favorites-cache observer: re-runs the favorite-icon update for the
 *  current station whenever the favorite-id set changes. */
internal class FavoriteIdsCollector(
    private val activity: MainActivity,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // The emitted set is ignored; the icon update reads the current station instead.
        activity.updateFavoriteIcon(TvRadioPlayer.currentStation.value)
    }
}
