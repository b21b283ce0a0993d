/*
 * Holds an artist summary row, mapping snake_case JSON keys through Moshi, and derives one name
 * for display.
 */
package ir.dorsavik.radio.tv.data.models

import com.squareup.moshi.Json

/**
 * Artist summary row.
 */
data class ArtistItem(
    val id: String,
    val name: String? = null,
    @Json(name = "fa_name") val faName: String? = null,
    @Json(name = "display_name") val displayName: String? = null,
    val category: String? = null,
    val genre: String? = null,
    val avatar: String? = null,
    val source: String? = null,
) {
    /**
     * Picks the first non-blank of displayName and faName, then name even if blank, and only a
     * fixed Persian label when name is null.
     */
    val bestName: String
        get() = displayName?.takeIf { it.isNotBlank() }
            ?: faName?.takeIf { it.isNotBlank() }
            ?: name
            ?: "خواننده"
}
