/*
 * The app's one HTTP client. `http` adds the session token to every request, `moshi` parses the
 * API's JSON, and `api` is the Retrofit service for every backend call. The base URL is a setting:
 * BASE_URL, which points at the stand-in backend on this machine.
 */
package ir.dorsavik.radio.tv.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import ir.dorsavik.radio.tv.data.models.ArtistDetailEnvelope
import ir.dorsavik.radio.tv.data.models.ArtistsEnvelope
import ir.dorsavik.radio.tv.data.models.AuthEnvelope
import ir.dorsavik.radio.tv.data.models.FavoritesEnvelope
import ir.dorsavik.radio.tv.data.models.LoginRequest
import ir.dorsavik.radio.tv.data.models.LyricsEnvelope
import ir.dorsavik.radio.tv.data.models.PlaylistDetailEnvelope
import ir.dorsavik.radio.tv.data.models.PlaylistsEnvelope
import ir.dorsavik.radio.tv.data.models.ProfileEnvelope
import ir.dorsavik.radio.tv.data.models.SimpleMessage
import ir.dorsavik.radio.tv.data.models.StationsResponse
import ir.dorsavik.radio.tv.data.models.TelegramTokenBody
import ir.dorsavik.radio.tv.data.models.TelegramTokenEnvelope
import ir.dorsavik.radio.tv.data.models.TrackBody
import ir.dorsavik.radio.tv.data.models.TracksEnvelope
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every backend call shares this client and service. The token is read on each request, not when
 * the client is built, so a new or cleared token applies from the next call onward.
 */
object ApiClient {

    /** The backend every call goes to. */
    const val BASE_URL = "http://localhost:8765/"

    /** Session token sent as a Bearer header; AuthStore keeps it. */
    @Volatile var token: String? = null

    val moshi: Moshi = Moshi.Builder()
        .add(FlexibleString.Adapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * The interceptor runs for every request made through this client, including all calls in
     * `api`.
     */
    val http: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val t = token
            // The token is copied into `t` once, so the check and the header use the same value
            // even if another thread changes `token` in between; @Volatile makes that change
            // visible to OkHttp's threads.
            val req = chain.request()
            // A null or blank token sends the request unchanged. Otherwise `header` replaces any
            // Authorization already set; for example, a token "abc" becomes "Bearer abc".
            chain.proceed(if (t.isNullOrBlank()) req else req.newBuilder().header("Authorization", "Bearer $t").build())
        }
        .build()

    /**
     * Retrofit resolves each relative path in Api against BASE_URL, which must end in "/". It
     * sends calls through `http`, so they get the Bearer header. It parses replies with the same
     * `moshi`, so FlexibleString applies.
     */
    val api: Api = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(http)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(Api::class.java)

    /** Turns the API's relative paths into full URLs; null or blank stays null. */
    fun absolute(url: String?): String? = when {
        // Both null and "" come back as null, so callers can treat a missing artwork or stream
        // link the same way.
        url.isNullOrBlank() -> null
        // Any other value is joined to BASE_URL with exactly one slash: "/media/a.wav" and
        // "media/a.wav" both become BASE_URL without its trailing slash, then "/media/a.wav".
        url.startsWith("http://") || url.startsWith("https://") -> url
        else -> BASE_URL.trimEnd('/') + "/" + url.trimStart('/')
    }

    /**
     * Each method is a suspend call that returns the parsed envelope. A non-2xx reply or a network
     * failure is thrown to the caller, not wrapped in the envelope.
     */
    interface Api {
        @GET("api/stations") suspend fun stations(): StationsResponse
        @POST("api/telegram/token") suspend fun telegramToken(@Body body: TelegramTokenBody): TelegramTokenEnvelope
        @GET("api/playlists/{id}") suspend fun playlist(@Path("id") id: Int): PlaylistDetailEnvelope
        @GET("api/artists/{id}") suspend fun artist(@Path("id") id: String): ArtistDetailEnvelope
        @GET("api/search") suspend fun unifiedSearch(@Query("q") q: String, @Query("limit") limit: Int): TracksEnvelope
        @GET("api/artists") suspend fun searchArtists(@Query("q") q: String, @Query("limit") limit: Int): ArtistsEnvelope
        /**
         * The reply has the same shape as the station list, so a playlist fetched by key comes
         * back as Station entries.
         */
        @GET("api/songsara/{key}") suspend fun songsaraPlaylist(@Path("key") key: String): StationsResponse
        /**
         * Retrofit leaves out a query parameter whose value is null, so a missing title, artist or
         * duration is simply not sent.
         */
        @GET("api/lyrics") suspend fun lyrics(
            @Query("station") station: String,
            @Query("title") title: String?,
            @Query("artist") artist: String?,
            @Query("duration") duration: Int?,
        ): LyricsEnvelope
        /**
         * `me`, `logout`, `playlists`, `favorites` and `toggleFavorite` take no token argument.
         * They depend on the interceptor having a token set.
         */
        @GET("api/me") suspend fun me(): ProfileEnvelope
        @POST("api/login") suspend fun login(@Body body: LoginRequest): AuthEnvelope
        @POST("api/logout") suspend fun logout(): SimpleMessage
        @GET("api/playlists") suspend fun playlists(): PlaylistsEnvelope
        @GET("api/favorites") suspend fun favorites(): FavoritesEnvelope
        @POST("api/favorites/toggle") suspend fun toggleFavorite(@Body body: TrackBody): SimpleMessage
    }
}
