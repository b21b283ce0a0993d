/*
 * Puts finished search results on screen: it hides the loading spinner, writes a Persian summary
 * line and hands the merged station list to the search adapter.
 */
package ir.dorsavik.radio.tv

import android.view.View
import ir.dorsavik.radio.tv.data.models.ArtistItem
import ir.dorsavik.radio.tv.data.models.PlaylistTrack
import ir.dorsavik.radio.tv.data.models.Station

internal fun showSearchResults(
    activity: MainActivity,
    combinedList: List<Station>,
    q: String,
    matchingArtists: List<ArtistItem>,
    onlineTracks: List<PlaylistTrack>,
    extraStations: List<Station>,
) {
    activity.binding.pbSearchLoading.visibility = View.GONE
    if (combinedList.isEmpty()) {
        activity.binding.tvSearchSummary.text = "هیچ نتیجه\u200cای برای «$q» یافت نشد."
        // Submitting an empty list clears rows left from a previous query.
        activity.searchAdapter.submitList(emptyList<Station>())
    } else {
        // Drop the trailing separator left by the last appended part
        val countParts = buildString {
            if (matchingArtists.isNotEmpty()) append("${matchingArtists.size} خواننده، ")
            if (onlineTracks.isNotEmpty()) append("${onlineTracks.size} آهنگ، ")
            if (extraStations.isNotEmpty()) append("${extraStations.size} ایستگاه")
        }.trimEnd(' ', ',', '\u060c')
        activity.binding.tvSearchSummary.text = "نتایج جستجو برای «$q» ($countParts):"
        // The callback runs after the adapter has applied the new list, so the jump to the top
        // happens once the rows have changed.
        activity.searchAdapter.submitList(combinedList) {
            activity.binding.rvSearchResults.scrollToPosition(0)
        }
    }
}
