package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.TelegramTokenBody
import ir.dorsavik.radio.tv.data.models.TelegramTokenEnvelope

/**
 * Requests a Telegram login token envelope from the backend; null on failure.
 */
suspend fun fetchTelegramTokenEnvelope(body: TelegramTokenBody): TelegramTokenEnvelope? =
    runCatching { ApiClient.api.telegramToken(body) }.getOrNull()
