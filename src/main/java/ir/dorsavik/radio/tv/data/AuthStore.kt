/*
 * Keeps the signed-in session and the user's library as observable state shared across the app,
 * backed by a private SharedPreferences file. `init` must run first. It loads the cached token
 * into `ApiClient`, decodes the cached user, playlists and favorites, then confirms the token with
 * the server in the background. Both `login` and `restoreSession` finish by calling `loadLibrary`,
 * which fetches playlists and favorites in parallel and writes them to the flows and to
 * preferences; `logout` clears all of it. Favorites are also kept as a set of resolved track ids,
 * so a station's current track can be matched quickly.
 */
package ir.dorsavik.radio.tv.data

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Types
import ir.dorsavik.radio.tv.data.models.FavoriteTrack
import ir.dorsavik.radio.tv.data.models.LoginRequest
import ir.dorsavik.radio.tv.data.models.PlaylistSummary
import ir.dorsavik.radio.tv.data.models.PlaylistTrack
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.data.models.TrackBody
import ir.dorsavik.radio.tv.data.models.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Holds the login session (token + user), the user's own playlists, and their
 * favorites so any screen can reflect them.
 *
 * The token, user and library are cached in SharedPreferences and restored
 * in [init].
 */
object AuthStore {

    private const val PREFS = "dorsavik_tv_session"
    private const val KEY_TOKEN = "session_token"

    /**
     * SupervisorJob keeps one failed launch, such as the logout call, from cancelling the scope
     * for later launches; IO suits the network and preference work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Lazy, so `ApiClient.moshi` is first touched when a user is actually encoded or decoded.
     */
    private val userAdapter by lazy { ApiClient.moshi.adapter(User::class.java) }

    private val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user.asStateFlow()

    /** true when an API token exists and a [user] is loaded. */
    fun isAuthed(): Boolean = !ApiClient.token.isNullOrBlank() && _user.value != null

    private val _playlists = MutableStateFlow<List<PlaylistSummary>>(emptyList())
    val playlists: StateFlow<List<PlaylistSummary>> = _playlists.asStateFlow()

    private val _favorites = MutableStateFlow<List<FavoriteTrack>>(emptyList())
    val favorites: StateFlow<List<FavoriteTrack>> = _favorites.asStateFlow()

    /** Set of favorite trackIds — for quickly answering "is this favorited?". */
    private val _favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = _favoriteIds.asStateFlow()

    /** Receives one signal each time [restoreSession] drops a session the server refused. */
    val tokenInvalid = Channel<Unit>(Channel.CONFLATED)

    /**
     * A generic List needs a parameterized Type for the Moshi lookup.
     */
    private val playlistsAdapter by lazy {
        ApiClient.moshi.adapter<List<PlaylistSummary>>(
            Types.newParameterizedType(List::class.java, PlaylistSummary::class.java),
        )
    }

    private val favoritesAdapter by lazy {
        ApiClient.moshi.adapter<List<FavoriteTrack>>(
            Types.newParameterizedType(List::class.java, FavoriteTrack::class.java),
        )
    }

    /**
     * Null until `init` runs; every persist helper goes through `?.`, so writes made before `init`
     * are silently dropped.
     */
    private var prefs: SharedPreferences? = null
    private const val KEY_USER = "session_user"
    private const val KEY_PLAYLISTS = "cached_playlists"
    private const val KEY_FAVORITES = "cached_favorites"

    /** Restores token + user + cached library, then confirms the session in the background. */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The outer runCatching stops a preferences failure from crashing startup. The inner ones
        // turn corrupt cached JSON into null or an empty list instead of aborting the later steps.
        runCatching {
            val token = prefs?.getString(KEY_TOKEN, null)
            // Assigned even when null, so a missing stored token also clears any token already in
            // `ApiClient`.
            ApiClient.token = token
            prefs?.getString(KEY_USER, null)?.let { json ->
                _user.value = runCatching { userAdapter.fromJson(json) }.getOrNull()
            }
            prefs?.getString(KEY_PLAYLISTS, null)?.let { json ->
                _playlists.value = runCatching { playlistsAdapter.fromJson(json) ?: emptyList() }
                    .getOrElse { emptyList() }
            }
            prefs?.getString(KEY_FAVORITES, null)?.let { json ->
                val list = runCatching { favoritesAdapter.fromJson(json) ?: emptyList() }
                    .getOrElse { emptyList() }
                _favorites.value = list
                // Built from `resolvedTrackId`, the same key `toggleFavorite` prefers, so
                // `isFavorite` compares like with like.
                _favoriteIds.value = list.map { it.resolvedTrackId }.toSet()
            }
        }
        // Cached state is already in the flows, so screens can render it at once while the server
        // check runs.
        scope.launch { restoreSession() }
    }

    /**
     * Keeps the in-memory `ApiClient` token and the stored copy in step; null removes the key.
     */
    private fun persist(token: String?) {
        ApiClient.token = token
        prefs?.edit()?.apply {
            if (token == null) remove(KEY_TOKEN) else putString(KEY_TOKEN, token)
        }?.apply()
    }

    private fun persistUser(user: User?) {
        prefs?.edit()?.apply {
            // If encoding fails, `putString` receives null, which SharedPreferences treats the
            // same as removing the key.
            if (user == null) remove(KEY_USER)
            else putString(KEY_USER, runCatching { userAdapter.toJson(user) }.getOrNull())
        }?.apply()
    }

    private fun persistPlaylists(list: List<PlaylistSummary>) {
        prefs?.edit()?.apply {
            // Same null-on-failure behaviour as `persistUser`: a failed encode drops the cached
            // playlists.
            putString(KEY_PLAYLISTS, runCatching { playlistsAdapter.toJson(list) }.getOrNull())
        }?.apply()
    }

    private fun persistFavorites(list: List<FavoriteTrack>) {
        prefs?.edit()?.apply {
            putString(KEY_FAVORITES, runCatching { favoritesAdapter.toJson(list) }.getOrNull())
        }?.apply()
    }

    /** Confirms the stored token with the API and loads its user. */
    suspend fun restoreSession() {
        val token = ApiClient.token
        // Without a token there is nothing to confirm, and the cached user is left as it is.
        if (token.isNullOrBlank()) return
        runCatching { ApiClient.api.me() }
            .onSuccess { res ->
                val u = res.data?.user
                // A successful response that carries no user is treated as an invalid session.
                if (u == null) { logout(); tokenInvalid.trySend(Unit) }
                else { _user.value = u; persistUser(u); loadLibrary() }
            }
            .onFailure { err ->
                // 401 → the token is invalid, log out. On other errors the
                // cached user is kept.
                if (err is HttpException && err.code() == 401) { logout(); tokenInvalid.trySend(Unit) }
            }
    }

    /** Submits login credentials. Throws an exception with the server message on failure. */
    suspend fun login(username: String, password: String) {
        // Normalize Persian digits to Western ones.
        val res = ApiClient.api.login(
            LoginRequest(username.trim().toEnglishDigits(), password.toEnglishDigits()),
        )
        // With no data, the server message is thrown, or a fixed fallback message when the server
        // sent none.
        val data = res.data
            ?: throw IllegalStateException(res.message ?: "نام کاربری یا رمز عبور اشتباه است")
        // The token must be set before `loadLibrary`, which returns early when no token exists.
        persist(data.token)
        _user.value = data.user; persistUser(data.user)
        // `loadLibrary` swallows its own request failures, so login succeeds even if the library
        // fails to load.
        loadLibrary()
    }

    fun logout() {
        // Fire-and-forget: any error from the server call is ignored, and local state is cleared
        // regardless.
        scope.launch { runCatching { ApiClient.api.logout() } }
        persist(null); persistUser(null)
        // Drops the cached library so the next `init` does not restore another user's data.
        prefs?.edit()?.apply {
            remove(KEY_USER); remove(KEY_PLAYLISTS); remove(KEY_FAVORITES)
        }?.apply()
        _user.value = null; _playlists.value = emptyList()
        _favorites.value = emptyList(); _favoriteIds.value = emptySet()
    }

    /** Converts Persian digits to Western (0123456789) digits. */
    fun String.toEnglishDigits(): String = this
        .replace('۰', '0').replace('۱', '1').replace('۲', '2').replace('۳', '3').replace('۴', '4')
        .replace('۵', '5').replace('۶', '6').replace('۷', '7').replace('۸', '8').replace('۹', '9')

    /** Reloads playlists + favorites (run right after the session is restored or credentials are submitted). */
    suspend fun loadLibrary() {
        val token = ApiClient.token
        if (token.isNullOrBlank()) return
        // coroutineScope runs both requests concurrently and returns only once both finish. A
        // failed request yields null and leaves that part of the state unchanged.
        coroutineScope {
            val pl = async { runCatching { ApiClient.api.playlists() }.getOrNull() }
            val fv = async { runCatching { ApiClient.api.favorites() }.getOrNull() }
            pl.join(); fv.join()
            // A logout (or another login) while the requests ran leaves the new state alone.
            if (ApiClient.token != token) return@coroutineScope
            // Playlists sit under `data.playlists`, while favorites are the `data` list itself.
            pl.await()?.data?.playlists?.let { list -> _playlists.value = list; persistPlaylists(list) }
            fv.await()?.data?.let { list ->
                _favorites.value = list
                _favoriteIds.value = list.map { it.resolvedTrackId }.toSet()
                persistFavorites(list)
            }
        }
    }

    /** Refreshes playlists + favorites in the background. */
    fun refreshLibrary() { scope.launch { loadLibrary() } }

    /** Creates a virtual Station from the user's favorites, with the favorites as its tracks. */
    val favoritesStation: Station get() {
        // Tracks are copied from the current favorites snapshot, so the station does not follow
        // later changes to the favorites.
        return Station.make(
            id = "favorites",
            name = "پسندیده\u200cها",
            desc = "پسندیده\u200cها",
            type = "custom",
            tracks = _favorites.value.map { f ->
                PlaylistTrack(
                    id = f.id,
                    trackType = f.trackType,
                    trackId = f.trackId,
                    title = f.title,
                    artist = f.artist,
                    artworkUrl = f.artworkUrl,
                    streamUrl = f.streamUrl,
                    duration = f.duration,
                )
            },
        )
    }

    /** Is the station's current track in the favorites? */
    fun isFavorite(station: Station?): Boolean {
        // Returns false for a null station or one with no current track id; after this check,
        // `station` is smart-cast to non-null.
        station?.currentTrackId ?: return false
        val resolved = station.currentTrack?.resolvedTrackId
        // A match on either id counts. For example, if currentTrackId "a" is not in the set but
        // the resolved id "b" is, the result is true. An empty resolved id is never looked up.
        return _favoriteIds.value.contains(station.currentTrackId) ||
            (resolved != null && resolved.isNotEmpty() && _favoriteIds.value.contains(resolved))
    }

    /** Toggles the favorite of the *currently playing* track (if any). Throws
     *  an exception when the request fails. */
    suspend fun toggleFavorite(station: Station) {
        val track = station.currentTrack
        val trackType = station.currentTrackType
        // Prefers the resolved id and falls back to `currentTrackId`, matching the key stored in
        // `favoriteIds`.
        val trackId = (track?.resolvedTrackId?.takeIf { it.isNotEmpty() }) ?: station.currentTrackId
        // Exceptions from this call propagate to the caller, and the library is then not reloaded.
        ApiClient.api.toggleFavorite(
            TrackBody(
                trackType = trackType,
                trackId = trackId,
                title = station.displayTrackTitle,
                artist = station.displayArtist,
                streamUrl = ApiClient.absolute(station.currentStreamUrl),
                artworkUrl = ApiClient.absolute(station.currentTrackArtwork),
                duration = track?.duration,
            ),
        )
        // State is reloaded from the server rather than flipped locally, so the favorites match
        // what the server recorded.
        loadLibrary()
    }
}
