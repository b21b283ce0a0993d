/*
 * Wraps a playlists response as a status code, a message and the PlaylistsData payload, each of
 * them nullable.
 */
package ir.dorsavik.radio.tv.data.models

data class PlaylistsEnvelope(
    val code: Int? = null, val message: String? = null,
    val data: PlaylistsData? = null,
)
