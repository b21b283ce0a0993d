/*
 * Drives the TV main screen's station search, live-versus-seekable player controls, favorite heart
 * state and personal library section. Search filters the in-memory `allStations` list and pushes
 * results into `searchAdapter`, while a cancellable `searchJob` keeps only the newest query's
 * coroutine alive. Favorite icons are refreshed from `TvRadioPlayer.currentStation` and
 * `AuthStore` whenever the activity reaches STARTED. Library buttons either act on
 * `AuthStore.favoritesStation` or fall back to the login modal when no user is signed in.
 */
package ir.dorsavik.radio.tv

import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.StationAdapter
import ir.dorsavik.radio.tv.ui.UserPlaylistAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    private lateinit var searchAdapter: StationAdapter
    /**
     * Holds the latest search coroutine so that a new query can cancel it before its result
     * overwrites newer results.
     */
    private var searchJob: Job? = null

    private lateinit var userPlaylistAdapter: UserPlaylistAdapter
    /**
     * Source list for both the local search filter and the suggested stations shown for an empty
     * query.
     */
    private var allStations: List<Station> = emptyList()

    /**
     * An empty or all-whitespace query shows the first 12 stations. Any other query matches
     * case-insensitively against name, genre or artist. For example, the query "  Jazz " becomes
     * "jazz" and matches a station whose genre is "Jazz".
     */
    private fun performSearch(query: String) {
        searchJob?.cancel()
        val q = query.trim()
        if (q.isEmpty()) {
            binding.pbSearchLoading.visibility = View.GONE
            binding.tvSearchSummary.text = "ایستگاه‌های پیشنهادی:"
            searchAdapter.submitList(allStations.take(12))
            return
        }
        val ql = q.lowercase(Locale.ROOT)
        val local = allStations.filter {
            it.displayName.lowercase(Locale.ROOT).contains(ql) ||
            it.genre.lowercase(Locale.ROOT).contains(ql) ||
            it.displayArtist?.lowercase(Locale.ROOT)?.contains(ql) == true
        }
        // Only non-empty matches are shown at once. With no matches, the previous list stays
        // visible until the coroutine below submits the empty result.
        if (local.isNotEmpty()) searchAdapter.submitList(local)
        binding.pbSearchLoading.visibility = View.VISIBLE
        binding.tvSearchSummary.text = "در حال جستجو برای «$q»..."
        // The coroutine only hops back to Main, where it hides the spinner and submits `local`.
        // Cancelling `searchJob` first keeps an earlier query from finishing after this one.
        searchJob = lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                binding.pbSearchLoading.visibility = View.GONE
                searchAdapter.submitList(local)
            }
        }
    }

    private fun setupControlFocus(view: View) {
        // A focused view grows to 112% over 140 ms and shrinks back when it loses focus, which
        // marks the D-pad selection.
        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) v.animate().scaleX(1.12f).scaleY(1.12f).setDuration(140).start()
            else         v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(140).start()
        }
    }

    /**
     * With no station, every badge, hint and seek control is hidden. A live station shows only the
     * live badges and the expand hint. A non-live station shows the seek bars and the 10-second
     * skip buttons instead of the live badges.
     */
    private fun applyLiveModeUi(station: Station?, isLive: Boolean) {
        val hasStation = station != null
        val showLive = hasStation && isLive
        // Seek controls only make sense for on-demand (non-live) content
        val showSeek = hasStation && !isLive
        binding.tvNowPlayingBadge.visibility  = if (showLive) View.VISIBLE else View.GONE
        binding.tvFsLiveBadge.visibility      = if (showLive) View.VISIBLE else View.GONE
        binding.tvSideExpandHint.visibility   = if (hasStation) View.VISIBLE else View.GONE
        binding.layoutSeekBar.visibility      = if (showSeek) View.VISIBLE else View.GONE
        binding.layoutFsSeekContainer.visibility = if (showSeek) View.VISIBLE else View.GONE
        binding.btnFsRew10.visibility         = if (showSeek) View.VISIBLE else View.GONE
        binding.btnFsFwd10.visibility         = if (showSeek) View.VISIBLE else View.GONE
    }

    private fun setupPlayerObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null station leaves the heart icons as they were.
                TvRadioPlayer.currentStation.collect { station ->
                    if (station != null) updateFavoriteIcon(station)
                }
            }
        }
    }

    private fun setupAuthObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Runs once on each entry to STARTED, so a favorite changed while the activity was
                // stopped is shown correctly on return.
                TvRadioPlayer.currentStation.value?.let { updateFavoriteIcon(it) }
            }
        }
    }

    private fun updateFavoriteIcon(station: Station) {
        // The heart is filled and tinted with the accent colour for a favorite. Otherwise it is
        // outlined and tinted by the glyph selector, which is applied to both the normal and
        // fullscreen buttons.
        val fav = AuthStore.isFavorite(station)
        binding.btnFavorite.setImageResource(if (fav) R.drawable.ic_heart_filled else R.drawable.ic_heart)
        binding.btnFavorite.imageTintList = if (fav) ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accent_favorite)) else ContextCompat.getColorStateList(this, R.color.selector_glyph_tint)
        binding.btnFsFavorite.setImageResource(if (fav) R.drawable.ic_heart_filled else R.drawable.ic_heart)
        binding.btnFsFavorite.imageTintList = if (fav) ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accent_favorite)) else ContextCompat.getColorStateList(this, R.color.selector_glyph_tint)
    }

    private fun toggleCurrentFavorite() {
        val st = TvRadioPlayer.currentStation.value ?: return
        if (AuthStore.isAuthed()) {
            // The toggle runs on IO and does not refresh the heart icons itself.
            lifecycleScope.launch(Dispatchers.IO) { AuthStore.toggleFavorite(st) }
        } else {
            showLoginModal()
        }
    }

    private fun setupLibraryUI() {
        // Each playlist summary becomes a synthetic playlist Station whose id has the
        // "user-playlist-" prefix. A null title falls back to the same default text for both the
        // title and the category.
        userPlaylistAdapter = UserPlaylistAdapter { summary ->
            val detailStation = Station(id = "user-playlist-${summary.id}", title = summary.title ?: "پلی‌لیست", type = "playlist", category = summary.title ?: "پلی‌لیست", imageUrl = summary.coverUrl, provider = "user", subtitle = "پلی‌لیست شخصی")
            showPlaylistDetail(detailStation)
        }
        binding.rvUserPlaylists.apply {
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            adapter = userPlaylistAdapter
        }
        binding.cardFavoritesBanner.setOnClickListener { showPlaylistDetail(AuthStore.favoritesStation) }
        binding.btnPlayFavorites.setOnClickListener {
            val favSt = AuthStore.favoritesStation
            // Playback starts at track index 0 only when favorites has tracks. Otherwise the
            // detail view opens.
            if (!favSt.tracks.isNullOrEmpty()) TvRadioPlayer.play(favSt, 0) else showPlaylistDetail(favSt)
        }
        binding.btnPromoLogin.setOnClickListener { showLoginModal() }
        // Logs out when signed in, otherwise opens the login modal.
        binding.btnAuthAction.setOnClickListener { if (AuthStore.isAuthed()) AuthStore.logout() else showLoginModal() }
        setupControlFocus(binding.cardFavoritesBanner)
        setupControlFocus(binding.btnPlayFavorites)
        setupControlFocus(binding.btnAuthAction)
        setupControlFocus(binding.btnPromoLogin)
    }

}
