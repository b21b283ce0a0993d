/*
 * The user's library: favorite tracks, playlist summaries and one playlist with its tracks, the
 * body of a favorite toggle, and the envelopes they come in.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json

/** A favorite carries the same fields as a playlist track, and the same resolvedTrackId key. */
typealias FavoriteTrack = PlaylistTrack

data class FavoritesEnvelope(val code: Int? = null, val message: String? = null, val data: List<FavoriteTrack>? = null)

data class PlaylistSummary(
    val id: Int,
    val title: String? = null,
    val description: String? = null,
    @Json(name = "cover_url") val coverUrl: String? = null,
    @Json(name = "track_count") val trackCount: Int? = null,
)

data class PlaylistDetail(
    val id: Int,
    val title: String? = null,
    @Json(name = "cover_url") val coverUrl: String? = null,
    val tracks: List<PlaylistTrack>? = null,
) {
    fun toStation(): Station = Station(
        genre = "user-playlist-$id",
        displayName = title ?: "پلی‌لیست",
        displayGenre = "پلی‌لیست شخصی",
        type = "playlist",
        artworkUrl = coverUrl,
        trackCount = tracks?.size ?: 0,
        tracks = tracks,
    )
}

data class PlaylistDetailEnvelope(val code: Int? = null, val message: String? = null, val data: PlaylistDetail? = null)

data class TracksEnvelope(val code: Int? = null, val message: String? = null, val data: List<PlaylistTrack>? = null)

/** The track a favorite toggle sends, in the same fields. */
typealias TrackBody = PlaylistTrack
