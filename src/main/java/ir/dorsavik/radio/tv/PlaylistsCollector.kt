/*
 * Pushes each emitted playlist list to the user playlist adapter and shows the no-playlists label
 * only when that list is empty.
 */
package ir.dorsavik.radio.tv

import android.view.View

import ir.dorsavik.radio.tv.data.models.PlaylistSummary

import kotlinx.coroutines.flow.FlowCollector

internal class PlaylistsCollector(
    private val activity: MainActivity,
) : FlowCollector<List<PlaylistSummary>> {
    override suspend fun emit(playlists: List<PlaylistSummary>) = with(activity) {
            userPlaylistAdapter.submitList(playlists)
            binding.tvNoPlaylists.visibility = if (playlists.isEmpty()) View.VISIBLE else View.GONE
        }
}
