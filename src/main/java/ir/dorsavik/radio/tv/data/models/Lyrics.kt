/*
 * Lyrics of the playing track: lines with their start time in seconds (null when untimed) and an
 * optional translation; `synced` says whether the times can drive the highlight.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json

data class LyricsLine(val time: Double? = null, val text: String? = null, val translation: String? = null)

data class LyricsData(
    val lines: List<LyricsLine>? = null,
    val synced: Boolean? = null,
    @Json(name = "elapsed_seconds") val elapsedSeconds: Double? = null,
)

data class LyricsEnvelope(val code: Int? = null, val message: String? = null, val data: LyricsData? = null)
