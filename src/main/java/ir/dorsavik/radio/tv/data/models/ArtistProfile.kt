/*
 * Models a full artist profile and converts it into a Station that queues the artist's tracks,
 * taking display fields from the chosen start track and falling back to the artist's name and
 * avatar.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json

/**
 * Full artist profile with tracks.
 */
data class ArtistProfile(
    val id: String,
    val name: String,
    @Json(name = "fa_name") val faName: String? = null,
    @Json(name = "display_name") val displayName: String? = null,
    val category: String? = null,
    val genre: String? = null,
    val avatar: String? = null,
    @Json(name = "header_image") val headerImage: String? = null,
    @Json(name = "track_count") val trackCount: Int? = null,
    val tracks: List<PlaylistTrack>? = null,
) {
    /**
     * Unlike ArtistItem, name is non-null here, so no fixed fallback label is needed.
     */
    val bestName: String
        get() = displayName?.takeIf { it.isNotBlank() }
            ?: faName?.takeIf { it.isNotBlank() }
            ?: name

    /** Full-artist queue for the player, starting at the given track (clamped to the list). */
    fun toStation(startTrackIndex: Int = 0): Station {
        val queue = tracks
        // Clamps the index, so 7 with 3 tracks becomes 2 and -1 becomes 0; a null or empty list
        // keeps 0, since coerceIn(0, -1) would throw.
        val safeIndex = if (!queue.isNullOrEmpty()) {
            startTrackIndex.coerceIn(0, queue.size - 1)
        } else {
            0
        }
        val focus = queue?.getOrNull(safeIndex)
        return Station(
            genre = "artist-$id",
            title = focus?.title ?: bestName,
            artist = focus?.artist ?: bestName,
            displayName = bestName,
            streamUrl = focus?.streamUrl,
            artworkUrl = focus?.artworkUrl ?: avatar,
            type = "artist",
            category = category ?: "spotify",
            displayGenre = "خواننده",
            trackIndex = safeIndex,
            trackCount = tracks?.size ?: 0,
            tracks = tracks,
        )
    }
}
