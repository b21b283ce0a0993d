/*
 * Pairs an optional auth token with an optional user record.
 */
package ir.dorsavik.radio.tv.data.models

data class AuthData(
    val token: String? = null,
    val user: User? = null,
)
