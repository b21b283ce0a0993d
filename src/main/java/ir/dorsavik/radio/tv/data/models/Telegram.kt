/*
 * Telegram handoff: the track sent to the backend, and the bot link or token it answers with.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json

@Suppress("PropertyName")
data class TelegramTokenBody(
    val track_type: String? = null,
    val track_id: String? = null,
    val track_title: String? = null,
    val track_artist: String? = null,
    val stream_url: String? = null,
    val track_artwork: String? = null,
    val position_seconds: Int? = null,
)

data class TelegramTokenData(
    val token: String? = null,
    @Json(name = "bot_url") val botUrl: String? = null,
    @Json(name = "bot_username") val botUsername: String? = null,
)

data class TelegramTokenEnvelope(val code: Int? = null, val message: String? = null, val data: TelegramTokenData? = null)
