/*
 * Shows the size of each emitted favorites list in the favorites count text; only the count is
 * used, not the items themselves.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.models.FavoriteTrack

import kotlinx.coroutines.flow.FlowCollector

internal class FavoritesCollector(
    private val activity: MainActivity,
) : FlowCollector<List<FavoriteTrack>> {
    override suspend fun emit(items: List<FavoriteTrack>) = with(activity) {
            binding.tvFavoritesCount.text = "${items.size} آهنگ پسندیده شده"
        }
}
