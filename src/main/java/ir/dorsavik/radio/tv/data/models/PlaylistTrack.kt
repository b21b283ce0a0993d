/*
 * Models one playlist track read from JSON, with every field nullable and defaulting to null so
 * that absent keys leave it empty.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json
import ir.dorsavik.radio.tv.data.FlexibleString

data class PlaylistTrack(
    @FlexibleString val id: String? = null,
    @Json(name = "track_type") val trackType: String? = null,
    @Json(name = "track_id") val trackId: String? = null,
    val title: String? = null,
    val artist: String? = null,
    @Json(name = "artwork_url") val artworkUrl: String? = null,
    @Json(name = "stream_url") val streamUrl: String? = null,
    val duration: Int? = null,
    val source: String? = null,
) {
    /**
     * Prefers trackId, then id, and otherwise joins artist and title with no separator; for
     * example "Ab" and "Cd" give "AbCd", and an empty string results when both are null.
     */
    val resolvedTrackId: String get() = trackId ?: id ?: "${artist.orEmpty()}${title.orEmpty()}"
}
