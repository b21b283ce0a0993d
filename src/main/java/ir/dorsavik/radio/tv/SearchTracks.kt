/*
 * Runs unified search for tracks; a thrown error or null data yields an empty list.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.PlaylistTrack

internal suspend fun searchTracksOrEmpty(q: String): List<PlaylistTrack> =
    runCatching { ApiClient.api.unifiedSearch(q, 25) }
        .getOrNull()?.data ?: emptyList()
