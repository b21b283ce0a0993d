/*
 * Wraps a list of artist summaries with an optional status code and message.
 */
package ir.dorsavik.radio.tv.data.models

data class ArtistsEnvelope(
    val code: Int? = null,
    val message: String? = null,
    val data: List<ArtistItem>? = null,
)
