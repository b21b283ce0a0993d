/*
 * Wraps one artist profile with an optional status code and message.
 */
package ir.dorsavik.radio.tv.data.models

data class ArtistDetailEnvelope(
    val code: Int? = null,
    val message: String? = null,
    val data: ArtistProfile? = null,
)
