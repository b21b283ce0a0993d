/*
 * Wraps a profile response as a status code, a message and the ProfileData payload, each of them
 * nullable.
 */
package ir.dorsavik.radio.tv.data.models

data class ProfileEnvelope(
    val code: Int? = null, val message: String? = null,
    val data: ProfileData? = null,
)
