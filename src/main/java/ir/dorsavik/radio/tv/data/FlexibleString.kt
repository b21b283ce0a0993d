/*
 * Moshi qualifier for ids the API sends either as a JSON string or as a number; both arrive as a
 * String, and numbers are written without a trailing ".0".
 */
package ir.dorsavik.radio.tv.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class FlexibleString {
    object Adapter {
        @FromJson @FlexibleString
        fun fromJson(reader: JsonReader): String? = when (reader.peek()) {
            JsonReader.Token.NULL -> reader.nextNull()
            JsonReader.Token.NUMBER -> reader.nextString().removeSuffix(".0")
            else -> reader.nextString()
        }

        @ToJson
        fun toJson(@FlexibleString value: String?): String? = value
    }
}
