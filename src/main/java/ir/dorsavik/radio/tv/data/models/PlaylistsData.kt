/*
 * Holds the list of playlist summaries and the count read from the favorites_count key, both
 * defaulting to null.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json

data class PlaylistsData(
    val playlists: List<PlaylistSummary>? = null,
    @Json(name = "favorites_count") val favoritesCount: Int? = null,
)
