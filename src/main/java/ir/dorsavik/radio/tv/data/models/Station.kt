/*
 * One entry of the station grid: a live radio stream, or an on-demand list of tracks (a Songsara
 * playlist, a user playlist, an artist, search hits, favorites). `genre` is the station's identity
 * key, and its prefix tells the playlist kind ("user-playlist-", "artist-", "search-"). On-demand
 * stations without tracks are hydrated before they play. The current track is the one at
 * `trackIndex`, and the display texts prefer it over the station's own fields.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json

data class Station(
    val genre: String,
    @Json(name = "display_name") val displayName: String,
    /** Live title now on air, or the title a playlist item stands for. */
    val title: String? = null,
    val artist: String? = null,
    @Json(name = "display_genre") val displayGenre: String? = null,
    val category: String? = null,
    /** "live" for a radio stream; any other kind plays on demand. */
    val type: String? = null,
    @Json(name = "artwork_url") val artworkUrl: String? = null,
    @Json(name = "stream_url") val streamUrl: String? = null,
    @Json(name = "track_count") val trackCount: Int? = null,
    val tracks: List<PlaylistTrack>? = null,
    @Json(name = "track_index") val trackIndex: Int? = null,
    @Json(name = "elapsed_seconds") val elapsedSeconds: Double? = null,
) {
    val isOnDemand: Boolean get() = type != null && type != "live"
    val needsHydration: Boolean get() = isOnDemand && tracks.isNullOrEmpty()
    val currentTrack: PlaylistTrack? get() = tracks?.getOrNull(trackIndex ?: 0)
    val currentTrackId: String get() = currentTrack?.resolvedTrackId ?: genre
    val currentTrackType: String? get() = currentTrack?.trackType ?: type
    val currentTrackArtwork: String? get() = currentTrack?.artworkUrl ?: artworkUrl
    val currentStreamUrl: String? get() = currentTrack?.streamUrl ?: streamUrl
    val displayTrackTitle: String get() = currentTrack?.title ?: title ?: displayName
    val displayArtist: String? get() = currentTrack?.artist ?: artist

    fun withTrackIndex(index: Int): Station = copy(trackIndex = index)

    companion object {
        fun make(id: String, name: String, desc: String?, type: String, tracks: List<PlaylistTrack>): Station =
            Station(genre = id, displayName = name, displayGenre = desc, type = type, trackCount = tracks.size, tracks = tracks)
    }
}

data class StationsResponse(val code: Int? = null, val message: String? = null, val data: List<Station>? = null)
