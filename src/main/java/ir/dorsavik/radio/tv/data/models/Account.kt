/*
 * The signed-in account: the user, the login request and the login answer.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json
import ir.dorsavik.radio.tv.data.FlexibleString

data class User(
    @FlexibleString val id: String? = null,
    val username: String? = null,
    @Json(name = "display_name") val displayName: String? = null,
    @Json(name = "avatar_url") val avatarUrl: String? = null,
)

data class LoginRequest(val username: String, val password: String)

data class AuthEnvelope(val code: Int? = null, val message: String? = null, val data: AuthData? = null)
