/*
 * Replaces a station with freshly fetched tracks, choosing the endpoint from the genre prefix:
 * user playlists by numeric id, artists by id with a name-search fallback, and any other genre as
 * a Songsara playlist key. Each fetch failure keeps the original station. The result is then
 * shown by showHydratedStation on the main thread.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.Station

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Playlist/station hydration: user-playlist fetch, artist fetch with a fallback search,
// and Songsara playlist fetch, followed by showing the result on the main thread.

/**
 * Fetches real track data for user playlists, artist radio stations, and Songsara
 * playlists, then shows them in the detail list and starts playback.
 */
suspend fun hydratePlaylistTracks(activity: MainActivity, station: Station) {
    val updatedStation: Station = if (station.genre.startsWith("user-playlist-")) {
        val idStr = station.genre.removePrefix("user-playlist-")
        // A non-numeric suffix such as "user-playlist-abc" becomes id 0 instead of failing.
        val playlistId = idStr.toIntOrNull() ?: 0
        // runCatching turns network or parse errors into null, so the original station is kept.
        val env = runCatching { ApiClient.api.playlist(playlistId) }.getOrNull()
        val detail = env?.data
        detail?.toStation() ?: station
    } else if (station.genre.startsWith("artist-")) {
        val artistId = station.genre.removePrefix("artist-")
        val env = runCatching { ApiClient.api.artist(artistId) }.getOrNull()
        val data = env?.data
        // Null or empty artist tracks count as a miss and trigger the search fallback.
        if (data != null && !data.tracks.isNullOrEmpty()) {
            data.toStation()
        } else {
            // fallback: if the artist fetch fails or has no tracks, search by displayName
            val searchName = station.displayName
            // Searches the station's display name, capped at 30 results.
            val searchEnv = runCatching { ApiClient.api.unifiedSearch(searchName, 30) }.getOrNull()
            val searchResults = searchEnv?.data ?: emptyList()
            if (searchResults.isNotEmpty()) {
                // Builds an artist station from the search hits, keeping the original artwork when
                // present, otherwise the first hit's.
                Station(
                    genre = station.genre,
                    displayName = searchName,
                    artworkUrl = station.artworkUrl ?: searchResults.firstOrNull()?.artworkUrl,
                    type = "artist",
                    displayGenre = "خواننده",
                    trackIndex = 0,
                    trackCount = searchResults.size,
                    tracks = searchResults
                )
            } else station
        }
    } else {
        val env = runCatching { ApiClient.api.songsaraPlaylist(station.genre) }.getOrNull()
        // Only the first playlist in the response is used.
        env?.data?.firstOrNull() ?: station
    }
    // The detail list and playback are touched only on the main thread.
    withContext(Dispatchers.Main) {
        activity.showHydratedStation(updatedStation)
    }
}
