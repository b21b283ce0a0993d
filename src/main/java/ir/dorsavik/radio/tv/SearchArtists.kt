/*
 * Runs artist search, returning an empty list whenever the call throws or its data is null.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.ArtistItem

internal suspend fun searchArtistsOrEmpty(q: String): List<ArtistItem> =
    runCatching { ApiClient.api.searchArtists(q, 10) }
        .getOrNull()?.data ?: emptyList()
