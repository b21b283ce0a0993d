/*
 * Runs the TV app's main screen. onCreate inflates the layout, initializes AuthStore and
 * TvRadioPlayer, runs each setup step, and then fetches stations. Navigation swaps the home,
 * search, library and playlist-detail layouts by changing their visibility and the nav-rail
 * selection. Every show method first closes the fullscreen player if it is active, records the new
 * activeScreen, calls updateFocusTrapping, and then moves focus. The playlist-detail screen
 * remembers where it was opened from so its back button can return there.
 */
package ir.dorsavik.radio.tv

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.load
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.RoundedCornersTransformation
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.data.models.PlaylistSummary
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.data.models.TelegramTokenBody
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.CategoryAdapter
import ir.dorsavik.radio.tv.ui.LyricsAdapter
import ir.dorsavik.radio.tv.ui.StationAdapter
import ir.dorsavik.radio.tv.ui.TrackAdapter
import ir.dorsavik.radio.tv.ui.TvTextUtils
import ir.dorsavik.radio.tv.ui.UserPlaylistAdapter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityMainBinding
    internal lateinit var stationAdapter: StationAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    internal lateinit var trackAdapter: TrackAdapter
    // Lyrics
    internal lateinit var lyricsAdapter: LyricsAdapter
    internal lateinit var searchAdapter: StationAdapter
    internal lateinit var userPlaylistAdapter: UserPlaylistAdapter
    /** The latest user playlists, cached by launchAuthObservers. */
    internal var _lastPlaylists: List<PlaylistSummary> = emptyList()

    /**
     * Source list for both the local search filter and the suggested stations shown for an empty
     * query.
     */
    internal var allStations: List<Station> = emptyList()
    private var displayedStations: List<Station> = emptyList()
    /**
     * Id of the selected category, "all" until a category is tapped.
     */
    private var currentFilterId = "all"
    private var bgAnimator: ValueAnimator? = null
    /**
     * Latest ambient run, kept so the next call can cancel it.
     */
    private var ambientJob: Job? = null
    /**
     * Holds the in-flight link request so that a reopen or a close can cancel it before it touches
     * the views.
     */
    private var telegramJob: Job? = null
    /**
     * Handle to a lyrics-related coroutine; tapping a timed lyric line cancels it before seeking.
     */
    private var lyricsResumeJob: Job? = null
    // --- Logic: Telegram Integration Modal ---
    private var currentTelegramUrl: String? = null
    // Last focused view before the Telegram modal was opened.
    // Used for focus restore on close. If the saved view is no longer shown,
    // falls back to a safe default.
    private var lastFocusedBeforeTelegram: View? = null
    /**
     * Holds the latest search coroutine so that a new query can cancel it before its result
     * overwrites newer results.
     */
    private var searchJob: Job? = null
    /**
     * Artwork address the ambient background was last requested for, or null after a reset; an
     * unchanged address skips the whole ambient request.
     */
    internal var currentArtUrl: String? = null
    
    /**
     * FULLSCREEN_PLAYER is an overlay. Each show method hides it and leaves lyrics mode before it
     * switches layouts.
     */
    private enum class CurrentScreen { HOME, PLAYLIST_DETAIL, SEARCH, LIBRARY, FULLSCREEN_PLAYER }
    /**
     * Starts at HOME, so until it changes, closing the login modal gives focus to btnFavorite.
     */
    private var activeScreen = CurrentScreen.HOME
    /**
     * Only showPlaylistDetail writes this value, and only its back button reads it.
     */
    private var previousScreen = CurrentScreen.HOME

    /**
     * Station whose tracks the track list belongs to; while it is null, tapping a track does
     * nothing.
     */
    internal var currentDetailStation: Station? = null
    /**
     * The literal 0xFF06080F is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt()
     * keeps the same 32 ARGB bits as a negative Int.
     */
    private var currentBgColor = 0xFF06080F.toInt()
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, and mirrored to the player
     * through its isSeeking flag.
     */
    internal var isSeeking = false
    internal var isFullscreenLyricsMode = false
    /**
     * Read here only to set the translate button's selected state.
     */
    internal var showLyricTranslation = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize singletons inside onCreate
        AuthStore.init(this@MainActivity)
        // Both singletons are initialized before any setup step runs.
        TvRadioPlayer.init(this@MainActivity)
        // If the player calls this fallback, it moves on through playNext.
        TvRadioPlayer.onAutoAdvanceFallback = { playNext() }

        setupNavigationRail()
        setupUI()
        setupSeekBars()
        setupFullscreenPlayer()
        setupPlayerObservers()
        setupAuthObservers()
        setupSearch()
        setupLibraryUI()
        setupLoginModal()
        setupTelegramModal()

        // Station loading starts only after every setup step above has finished.
        fetchStations()
    }

    private fun setupNavigationRail() {
        // Home starts selected to match the default activeScreen of HOME.
        binding.btnNavHome.isSelected = true

        // D-pad focus handling for the nav rail buttons.
        setupControlFocus(binding.btnNavHome)
        setupControlFocus(binding.btnNavSearch)
        setupControlFocus(binding.btnNavLibrary)

        binding.btnNavHome.setOnClickListener {
            showHome()
        }

        binding.btnNavSearch.setOnClickListener {
            showSearch()
        }

        binding.btnNavLibrary.setOnClickListener {
            showLibrary()
        }
    }

    private fun showHome() {
        // This check is needed because the fullscreen player is shown on top of the layouts below.
        // Without it, switching screens would leave the player visible.
        if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            setFullscreenLyricsMode(false)
            binding.layoutFullscreenPlayer.visibility = View.GONE
        }
        activeScreen = CurrentScreen.HOME
        // updateFocusTrapping is called only after activeScreen has been changed.
        updateFocusTrapping()
        binding.layoutHome.visibility = View.VISIBLE
        binding.layoutPlaylistDetail.visibility = View.GONE
        binding.layoutSearch.visibility = View.GONE
        binding.layoutLibrary.visibility = View.GONE

        binding.btnNavHome.isSelected = true
        binding.btnNavSearch.isSelected = false
        binding.btnNavLibrary.isSelected = false

        // This gives D-pad focus to the station list so navigation starts inside the visible
        // layout.
        binding.rvStations.requestFocus()
    }

    private fun showSearch() {
        if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            setFullscreenLyricsMode(false)
            binding.layoutFullscreenPlayer.visibility = View.GONE
        }
        activeScreen = CurrentScreen.SEARCH
        updateFocusTrapping()
        binding.layoutHome.visibility = View.GONE
        binding.layoutPlaylistDetail.visibility = View.GONE
        binding.layoutSearch.visibility = View.VISIBLE
        binding.layoutLibrary.visibility = View.GONE

        binding.btnNavHome.isSelected = false
        binding.btnNavSearch.isSelected = true
        binding.btnNavLibrary.isSelected = false

        binding.etSearch.requestFocus()
    }

    internal fun showLibrary() {
        if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            setFullscreenLyricsMode(false)
            binding.layoutFullscreenPlayer.visibility = View.GONE
        }
        activeScreen = CurrentScreen.LIBRARY
        updateFocusTrapping()
        binding.layoutHome.visibility = View.GONE
        binding.layoutPlaylistDetail.visibility = View.GONE
        binding.layoutSearch.visibility = View.GONE
        binding.layoutLibrary.visibility = View.VISIBLE

        binding.btnNavHome.isSelected = false
        binding.btnNavSearch.isSelected = false
        binding.btnNavLibrary.isSelected = true

        // Refresh library state.
        AuthStore.refreshLibrary()

        // Signed-in users land on the favorites banner. Everyone else lands on the login promo.
        if (AuthStore.isAuthed()) {
            binding.cardFavoritesBanner.requestFocus()
        } else {
            binding.btnPromoLogin.requestFocus()
        }
    }

    private fun showPlaylistDetail(station: Station) {
        if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            setFullscreenLyricsMode(false)
            binding.layoutFullscreenPlayer.visibility = View.GONE
        }
        // This must be saved before activeScreen is overwritten. If the detail screen is opened
        // from the fullscreen player, previousScreen becomes FULLSCREEN_PLAYER, and the back
        // button falls through to showHome.
        previousScreen = activeScreen
        activeScreen = CurrentScreen.PLAYLIST_DETAIL
        updateFocusTrapping()
        currentDetailStation = station

        binding.layoutHome.visibility = View.GONE
        binding.layoutSearch.visibility = View.GONE
        binding.layoutLibrary.visibility = View.GONE
        binding.layoutPlaylistDetail.visibility = View.VISIBLE

        binding.btnNavHome.isSelected = false
        binding.btnNavSearch.isSelected = false
        binding.btnNavLibrary.isSelected = false

        // Populate playlist header
        binding.tvPlaylistDetailTitle.text = TvTextUtils.sanitizeForTv(station.displayName)
        binding.tvPlaylistDetailSubtitle.text = TvTextUtils.sanitizeForTv(station.displayArtist ?: station.displayGenre ?: "آهنگ\u200cهای منتخب و برتر")

        // Load artwork
        val artUrl = ApiClient.absolute(station.currentTrackArtwork)
        // Coil shows the logo while loading and on failure, and rounds the corners with a 14
        // radius.
        binding.ivPlaylistDetailArt.load(artUrl) {
            crossfade(true)
            placeholder(R.drawable.ic_logo)
            error(R.drawable.ic_logo)
            transformations(RoundedCornersTransformation(14f))
        }

        // Handle back button
        binding.btnBackFromPlaylist.setOnClickListener {
            when (previousScreen) {
                CurrentScreen.SEARCH -> showSearch()
                CurrentScreen.LIBRARY -> showLibrary()
                else -> showHome()
            }
        }

        // Handle play all
        binding.btnPlayAll.setOnClickListener {
            // The station is read when the button is clicked, not when the listener was set.
            // Playback starts at track index 0.
            currentDetailStation?.let { TvRadioPlayer.play(it, 0) }
        }

        // Stations that need hydration get their tracks from hydratePlaylistTracks. Otherwise the
        // stored tracks are shown directly below.
        if (station.needsHydration) {
            hydratePlaylistTracks(station)
        } else {
            // If tracks is null, the list is empty and the count reads 0.
            val items = station.tracks.orEmpty()
            binding.tvPlaylistTrackCount.text = "${items.size} قطعه"
            trackAdapter.submitList(items)

            // Stations count as the same when their genre values match. For example, if the
            // playing station has the same genre and trackIndex 3, row 3 is marked. If trackIndex
            // is null, row 0 is marked. If the genre differs, the index passed is -1.
            val sameStation = TvRadioPlayer.currentStation.value?.genre == station.genre
            val activeIdx = if (sameStation) TvRadioPlayer.currentStation.value?.trackIndex ?: 0 else -1
            trackAdapter.setActiveIndex(activeIdx, TvRadioPlayer.isPlaying.value)
        }
        
        // Focus starts on Play all whether or not hydration is still running.
        binding.btnPlayAll.requestFocus()
    }

    /*
     * Builds the TV home screen's lists and player controls and sends every user pick to the shared
     * TvRadioPlayer object. setupUI creates each adapter with a click callback and attaches it to its
     * RecyclerView. Station and search taps either open the playlist detail page or play at once,
     * track taps replay the detail station from the chosen index, and lyric taps seek. The callbacks
     * share currentFilterId, currentDetailStation and lyricsResumeJob, and binding must be set before
     * setupUI runs because every step reads it.
     */

    private fun hydratePlaylistTracks(station: Station) {
        // The loading indicator is shown on the main thread before the IO coroutine starts, and
        // lifecycleScope cancels that coroutine when the activity is destroyed.
        binding.pbPlaylistLoading.visibility = View.VISIBLE
        // Track loading for the playlist runs off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            hydratePlaylistTracks(this@MainActivity, station)
        }
    }

    private fun setupUI() {
        categoryAdapter = CategoryAdapter { filter ->
            currentFilterId = filter.id
            // Runs after the id is stored, so the filter sees the new selection.
            applyFilter()
        }
        binding.rvCategories.apply {
            layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryAdapter
        }

        stationAdapter = StationAdapter { station ->
            // On-demand playlists, multi-track stations and stations still needing hydration
            // open the detail page; anything already loaded starts playing right away.
            val isFolder = station.isOnDemand ||
                (station.trackCount ?: 0) > 1 ||
                station.needsHydration
            // A null trackCount counts as 0. A station with trackCount 5 opens the detail page and
            // starts playing, while a station that needs hydration opens the page without playing
            // yet.
            if (isFolder) {
                showPlaylistDetail(station)
                if (!station.needsHydration) {
                    TvRadioPlayer.play(station)
                }
            } else {
                TvRadioPlayer.play(station)
            }
        }
        binding.rvStations.apply {
            // Three columns per row.
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            adapter = stationAdapter
        }

        // This callback can refer to trackAdapter itself because it only runs on a tap, after the
        // assignment has finished.
        trackAdapter = TrackAdapter { track, index ->
            currentDetailStation?.let { ds ->
                val newStation = ds.withTrackIndex(index)
                // For example, tapping row 2 plays the copy made by withTrackIndex(2) with
                // trackIndex 2, and row 2 is then highlighted as playing.
                TvRadioPlayer.play(newStation, trackIndex = index)
                trackAdapter.setActiveIndex(index, playing = true)
            }
        }
        binding.rvPlaylistTracks.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = trackAdapter
        }

        searchAdapter = StationAdapter { station ->
            // Results whose genre starts with "artist-" or "search-" are folders, like
            // on-demand and multi-track items: they open the detail page and start from
            // the first track once loaded. All other items play directly.
            val isFolder =
                station.isOnDemand ||
                (station.trackCount ?: 0) > 1 ||
                station.needsHydration ||
                station.genre.startsWith("artist-") ||
                station.genre.startsWith("search-")
            // Unlike the main grid, a loaded folder here always starts from track 0.
            if (isFolder) {
                showPlaylistDetail(station)
                if (!station.needsHydration) {
                    TvRadioPlayer.play(station, trackIndex = 0)
                }
            } else {
                TvRadioPlayer.play(station)
            }
        }
        binding.rvSearchResults.apply {
            layoutManager = GridLayoutManager(this@MainActivity, 3)
            adapter = searchAdapter
        }

        // Now-playing artwork: rounded top corners, faded out towards the bottom.
        binding.ivNowPlayingArt.setTopCornerRadiusDp(28f)
        binding.ivNowPlayingArt.setFadeBottom(true)
        binding.ivNowPlayingArt.setFadeTrailingEdge(false)

        // Fullscreen artwork fades at its trailing edge instead of the bottom.
        binding.ivFsArtwork.setFadeBottom(false)
        binding.ivFsArtwork.setFadeTrailingEdge(true)
        binding.ivFsArtwork.setLyricsBackdropMode(false)

        // Lines with no time ignore taps, and nothing happens while canSeek is false.
        lyricsAdapter = LyricsAdapter { line ->
            line.time?.let { seekSec ->
                // Seek to the tapped line and leave manual browsing mode.
                if (TvRadioPlayer.canSeek) {
                    lyricsResumeJob?.cancel()
                    lyricsAdapter.setUserBrowsing(false)
                    TvRadioPlayer.seekTo(seekSec)
                }
            }
        }
        binding.rvLyrics.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = lyricsAdapter
        }

        // Mark the user as manually browsing when they drag or D-pad through the lyrics list.
        binding.rvLyrics.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // Only a drag counts, so scrolls started by code or settling flings do not mark
                // browsing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    markLyricsBrowsing()
                }
            }
        })
        binding.rvLyrics.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                markLyricsBrowsing()
            }
            // Returning false leaves the key unconsumed, so the list still scrolls and moves focus
            // as usual.
            false
        }

        // Now-playing artwork: click expands the player, focus scales the expand hint
        binding.ivNowPlayingArt.setOnClickListener {
            // Without a current station, the click does nothing.
            if (TvRadioPlayer.currentStation.value != null) {
                showFullscreenPlayer(openLyrics = false)
            }
        }
        // On focus the hint grows to 112% and becomes fully opaque over 150 ms, then drops back to
        // normal size and 0.78 alpha when focus leaves.
        binding.ivNowPlayingArt.setOnFocusChangeListener { _, hasFocus ->
            binding.tvSideExpandHint.animate()
                .scaleX(if (hasFocus) 1.12f else 1.0f)
                .scaleY(if (hasFocus) 1.12f else 1.0f)
                .alpha(if (hasFocus) 1.0f else 0.78f)
                .setDuration(150L)
                .start()
        }

        // Control buttons
        binding.btnPlayPause.setOnClickListener { TvRadioPlayer.togglePlayPause() }
        binding.btnNext.setOnClickListener { playNext() }
        binding.btnPrev.setOnClickListener { playPrev() }

        // Both buttons open the same fullscreen player and differ only in whether lyrics are shown
        // first.
        binding.btnExpandPlayer.setOnClickListener { showFullscreenPlayer(openLyrics = false) }
        binding.btnLyricsToggle.setOnClickListener { showFullscreenPlayer(openLyrics = true) }
        binding.btnFavorite.setOnClickListener { toggleCurrentFavorite() }

        binding.btnTelegram.setOnClickListener { openTelegramModal() }

        // Focus handling for controls
        setupControlFocus(binding.btnPlayPause)
        setupControlFocus(binding.btnNext)
        setupControlFocus(binding.btnPrev)
        setupControlFocus(binding.btnExpandPlayer)
        setupControlFocus(binding.btnLyricsToggle)
        setupControlFocus(binding.btnFavorite)
        setupControlFocus(binding.btnTelegram)
        setupControlFocus(binding.btnBackFromPlaylist)
        setupControlFocus(binding.btnPlayAll)
        setupControlFocus(binding.btnClearSearch)

        // The selected state is what lets a marquee-ellipsized TextView scroll long titles.
        binding.tvNowPlayingTitle.isSelected = true
        // Default to live mode UI
        applyLiveModeUi(station = null, isLive = true)
    }

    /*
     * Drives the TV player screen's seek bars, fullscreen player controls and lyrics auto-scroll,
     * mostly by forwarding user input to the shared TvRadioPlayer object and reading its duration and
     * active lyric index back. The two seek bars share one listener, so dragging either updates both
     * bars and both pairs of time labels, and the actual seek is sent only when the drag ends. While
     * the user browses lyrics, auto-scroll is paused, and a single cancellable coroutine resumes it
     * later. The binding and the lyrics adapter are lateinit, so they must be assigned before any of
     * these setup or browsing methods run.
     */

    // Pauses lyric auto-scroll while the user browses, then resumes it after a short delay
    private fun markLyricsBrowsing() {
        lyricsAdapter.setUserBrowsing(true)
        lyricsResumeJob?.cancel()
        // Each call restarts the 3.8 s wait: browsing at 0 s and again at 2 s resumes auto-scroll
        // at 5.8 s, not at 3.8 s.
        lyricsResumeJob = lifecycleScope.launch {
            delay(3800)
            lyricsAdapter.setUserBrowsing(false)
            // Re-reads the player's current lyric index, because playback may have moved on while
            // scrolling was paused.
            val activeIndex = TvRadioPlayer.activeLyricIndex.value
            lyricsAdapter.setActiveIndex(activeIndex, binding.rvLyrics)
        }
    }

    internal fun formatRemainingTime(currentSec: Double, durationSec: Double): String {
        // Non-positive, NaN or infinite durations have no meaningful remaining time, so a
        // placeholder is shown instead.
        if (durationSec <= 0.0 || durationSec.isNaN() || durationSec.isInfinite()) return "--:--"
        // Clamped so a position past the end never produces a negative remaining time.
        val remainingSec = (durationSec - currentSec).coerceAtLeast(0.0)
        return "-${TvTextUtils.formatTime(remainingSec)}"
    }

    private fun setupSeekBars() {
        val onSeekListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val duration = TvRadioPlayer.duration.value
                    // Progress is treated as thousandths of the track: with progress 250 and a 200
                    // s duration, the time is 50 s and the remaining label is -formatTime(150).
                    val newTime = (progress / 1000.0) * duration
                    val formatted = TvTextUtils.formatTime(newTime)
                    val remaining = this@MainActivity.formatRemainingTime(newTime, duration)
                    binding.tvNowPlayingCurTime.text = formatted
                    binding.tvFsCurTime.text = formatted
                    binding.tvNowPlayingTotalTime.text = remaining
                    binding.tvFsTotalTime.text = remaining
                    // Sync both seek bars
                    if (seekBar == binding.sbNowPlaying) {
                        binding.sbFsPlayer.progress = progress
                    } else {
                        binding.sbNowPlaying.progress = progress
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
                TvRadioPlayer.isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: 0
                val duration = TvRadioPlayer.duration.value
                // The seek happens only on release, and only when the player allows seeking and
                // the duration is positive; otherwise the bar just snaps back on the next update.
                if (TvRadioPlayer.canSeek && duration > 0.0) {
                    val targetTime = (progress / 1000.0) * duration
                    TvRadioPlayer.seekTo(targetTime)
                }
                isSeeking = false
                TvRadioPlayer.isSeeking = false
            }
        }
        binding.sbNowPlaying.setOnSeekBarChangeListener(onSeekListener)
        binding.sbFsPlayer.setOnSeekBarChangeListener(onSeekListener)

        // D-pad Left/Right on seek bars → seek ±10s
        val seekKeyListener = View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && TvRadioPlayer.canSeek) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> { TvRadioPlayer.skip(-10.0); true }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { TvRadioPlayer.skip(10.0); true }
                    else -> false
                }
            } else false
        }
        binding.sbNowPlaying.setOnKeyListener(seekKeyListener)
        binding.sbFsPlayer.setOnKeyListener(seekKeyListener)

        setupControlFocus(binding.sbNowPlaying)
        setupControlFocus(binding.sbFsPlayer)
    }

    private fun setupFullscreenPlayer() {
        binding.btnFsClose.setOnClickListener { hideFullscreenPlayer() }

        // Tapping the mini art always leaves lyrics mode, while the toggle button flips it.
        binding.cardFsLyricsMiniArt.setOnClickListener {
            setFullscreenLyricsMode(false)
        }

        binding.btnFsRew10.setOnClickListener {
            if (TvRadioPlayer.canSeek) TvRadioPlayer.skip(-10.0)
        }
        binding.btnFsFwd10.setOnClickListener {
            if (TvRadioPlayer.canSeek) TvRadioPlayer.skip(10.0)
        }
        binding.btnFsPlayPause.setOnClickListener { TvRadioPlayer.togglePlayPause() }
        binding.btnFsNext.setOnClickListener { playNext() }
        binding.btnFsPrev.setOnClickListener { playPrev() }
        binding.btnFsToggleLyrics.setOnClickListener {
            setFullscreenLyricsMode(!isFullscreenLyricsMode)
        }
        binding.btnFsTranslateToggle.setOnClickListener {
            // The button's selected state and the adapter are both updated from the same flag, so
            // they stay in step.
            showLyricTranslation = !showLyricTranslation
            binding.btnFsTranslateToggle.isSelected = showLyricTranslation
            lyricsAdapter.setShowTranslation(showLyricTranslation)
        }

        binding.btnFsFavorite.setOnClickListener { toggleCurrentFavorite() }
        binding.btnFsTelegram.setOnClickListener { openTelegramModal() }

        // Fullscreen controls focus
        setupControlFocus(binding.btnFsClose)
        setupControlFocus(binding.cardFsLyricsMiniArt)
        setupControlFocus(binding.btnFsTranslateToggle)
        setupControlFocus(binding.btnFsToggleLyrics)
        setupControlFocus(binding.btnFsRew10)
        setupControlFocus(binding.btnFsPrev)
        setupControlFocus(binding.btnFsPlayPause)
        setupControlFocus(binding.btnFsNext)
        setupControlFocus(binding.btnFsFwd10)
        setupControlFocus(binding.btnFsFavorite)
        setupControlFocus(binding.btnFsTelegram)

        // Marquee
        binding.tvFsTitle.isSelected = true
    }

    /*
     * Manages the screens of a TV player activity: a fullscreen player overlay that opens over other
     * screens and closes back to them, a lyrics mode that rearranges that overlay, and a search box
     * that searches as text changes. showFullscreenPlayer saves the screen to return to, shows the
     * overlay, recomputes focus blocking and then applies lyrics mode; hideFullscreenPlayer does the
     * same steps in reverse and moves focus to a control on the restored screen. updateFocusTrapping
     * reads overlay visibility, so it has to run after each visibility change to keep D-pad focus
     * inside the topmost overlay.
     */

    /** شل تمام‌صفحهٔ پخش + متن تمام‌صفحه */
    private fun setFullscreenLyricsMode(enabled: Boolean) {
        isFullscreenLyricsMode = enabled
        val lyricData = TvRadioPlayer.currentLyrics.value
        // hasLyrics is false for null lyrics or zero lines; hasTranslation needs at least one line
        // with a non-blank translation, so lyrics without translations hide the translate button.
        val hasLyrics = !lyricData?.lines.isNullOrEmpty()
        val hasTranslation = lyricData?.lines?.any { !it.translation.isNullOrBlank() } == true

        (binding.ivFsArtwork.layoutParams as ConstraintLayout.LayoutParams).apply {
            // In lyrics mode the artwork fills the full constrained width as a dimmed backdrop
            // (alpha 0.72 below); otherwise it takes 62%. Reassigning layoutParams makes the view
            // pick up the changed value.
            matchConstraintPercentWidth = if (enabled) 1.0f else 0.62f
            binding.ivFsArtwork.layoutParams = this
        }
        binding.ivFsArtwork.setLyricsBackdropMode(enabled)
        /** تصویر متنی: لبهٔ استاندارد لایهٔ تصویر؛ متن تمام‌صفحه فقط لایهٔ تیره */
        binding.ivFsArtwork.setFadeTrailingEdge(!enabled)
        binding.ivFsArtwork.setFadeBottom(false)
        binding.ivFsArtwork.alpha = if (enabled) 0.72f else 1f

        binding.viewFsLyricsVeil.visibility = if (enabled) View.VISIBLE else View.GONE

        binding.viewFsArtworkSpace.visibility = if (enabled) View.GONE else View.VISIBLE

        (binding.layoutFsControlsColumn.layoutParams as LinearLayout.LayoutParams).apply {
            // In lyrics mode the controls (weight 4) and lyrics section (weight 6) split the
            // shared space 40/60; outside it the lyrics section is GONE and takes no share.
            weight = if (enabled) 4f else 4.8f
            binding.layoutFsControlsColumn.layoutParams = this
        }
        (binding.layoutFsLyricsSection.layoutParams as LinearLayout.LayoutParams).apply {
            weight = 6f
            binding.layoutFsLyricsSection.layoutParams = this
        }

        binding.layoutFsLyricsSection.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.cardFsLyricsMiniArt.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.btnFsTranslateToggle.visibility =
            if (enabled && hasTranslation) View.VISIBLE else View.GONE
        binding.btnFsTranslateToggle.isSelected = showLyricTranslation
        binding.btnFsToggleLyrics.isSelected = enabled
        binding.btnFsToggleLyrics.text = if (enabled) "نمایش کاور" else "متن ترانه"

        if (enabled) {
            lyricsAdapter.setUserBrowsing(false)
            val idx = TvRadioPlayer.activeLyricIndex.value
            // Both checks test for a non-empty line list, so this branch runs only when there are
            // lines to show; otherwise focus goes to the play button.
            if (hasLyrics && lyricData?.lines.orEmpty().isNotEmpty()) {
                // Deferred with post so the index and focus are applied later on the UI thread,
                // after the visibility and weight changes above, rather than while the list may
                // still be unlaid.
                binding.rvLyrics.post {
                    lyricsAdapter.setActiveIndex(idx, binding.rvLyrics)
                    binding.rvLyrics.requestFocus()
                }
            } else {
                binding.btnFsPlayPause.requestFocus()
            }
        } else {
            binding.btnFsPlayPause.requestFocus()
        }
    }

    private fun showFullscreenPlayer(openLyrics: Boolean = false) {
        // Reopening while already fullscreen, for example to switch into lyrics, keeps the earlier
        // return screen instead of overwriting it.
        if (activeScreen != CurrentScreen.FULLSCREEN_PLAYER) previousScreen = activeScreen
        activeScreen = CurrentScreen.FULLSCREEN_PLAYER
        binding.layoutFullscreenPlayer.visibility = View.VISIBLE
        updateFocusTrapping()
        setFullscreenLyricsMode(openLyrics)
    }

    private fun hideFullscreenPlayer() {
        // Resets the overlay to cover layout before hiding it; the focus this requests on the
        // fullscreen play button is then replaced by the request below.
        setFullscreenLyricsMode(false)
        binding.layoutFullscreenPlayer.visibility = View.GONE
        activeScreen = previousScreen
        updateFocusTrapping()

        when (previousScreen) {
            CurrentScreen.LIBRARY -> binding.btnAuthAction.requestFocus()
            CurrentScreen.SEARCH -> binding.etSearch.requestFocus()
            CurrentScreen.HOME -> binding.btnExpandPlayer.requestFocus()
            CurrentScreen.PLAYLIST_DETAIL -> binding.btnBackFromPlaylist.requestFocus()
            CurrentScreen.FULLSCREEN_PLAYER -> binding.btnPlayPause.requestFocus()
            else -> binding.btnPlayPause.requestFocus()
        }
    }

    private fun updateFocusTrapping() {
        val isTelegramVisible = binding.layoutTelegramModal.visibility == View.VISIBLE
        val isModalVisible = binding.layoutLoginModal.visibility == View.VISIBLE
        val isFullscreenVisible = binding.layoutFullscreenPlayer.visibility == View.VISIBLE
        // Example: with the login modal over the fullscreen player, the rail, content, panel and
        // fullscreen player all block focus, while the login modal stays focusable unless the
        // Telegram modal is also visible.
        val isOverlayVisible = isTelegramVisible || isModalVisible || isFullscreenVisible

        binding.navRail.descendantFocusability =
            if (isOverlayVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        binding.contentContainer.descendantFocusability =
            if (isOverlayVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        binding.nowPlayingPanel.descendantFocusability =
            if (isOverlayVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS

        binding.layoutFullscreenPlayer.descendantFocusability =
            if (isTelegramVisible || isModalVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS

        binding.layoutLoginModal.descendantFocusability =
            if (isTelegramVisible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    private fun setupSearch() {
        binding.btnClearSearch.setOnClickListener {
            binding.etSearch.text.clear()
            // When text was present, clearing it also fires the text watcher below, which searches
            // the empty query too.
            performSearch("")
        }

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                val query = binding.etSearch.text?.toString()?.trim().orEmpty()
                performSearch(query)
                binding.rvSearchResults.requestFocus()
                true
            } else {
                false
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit with trimmed text, so "  abc " and "abc" send the same query.
                val query = s?.toString()?.trim().orEmpty()
                performSearch(query)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /*
     * Drives the TV main screen's station search, live-versus-seekable player controls, favorite heart
     * state and personal library section. Search filters the in-memory `allStations` list and pushes
     * results into `searchAdapter`, while a cancellable `searchJob` keeps only the newest query's
     * coroutine alive. Favorite icons are refreshed from `TvRadioPlayer.currentStation` and
     * `AuthStore` whenever the activity reaches STARTED. Library buttons either act on
     * `AuthStore.favoritesStation` or fall back to the login modal when no user is signed in.
     */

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
        // runSearch adds the online artists and tracks to `local` and shows them on Main.
        // Cancelling `searchJob` first keeps an earlier query from finishing after this one.
        searchJob = lifecycleScope.launch(Dispatchers.IO) {
            runSearch(this, q, local)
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
    internal fun applyLiveModeUi(station: Station?, isLive: Boolean) {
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
                launch { observeCurrentStation() }
                launch { observeLiveMode() }
                launch { observePlayingState() }
                launch { observeBuffering() }
                launch { observeCurrentTime() }
                launch { observeDuration() }
                launch { observeLyrics() }
                launch { TvRadioPlayer.activeLyricIndex.collect(ActiveLyricIndexCollector(this@MainActivity)) }
                launch { TvRadioPlayer.error.collect(PlayerErrorCollector(this@MainActivity)) }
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
                launch { collectAuthUser() }
                launch { collectFavorites() }
                launch { AuthStore.playlists.collect(PlaylistsCollector(this@MainActivity)) }
                launchAuthObservers(this)
                // Runs once on each entry to STARTED, so a favorite changed while the activity was
                // stopped is shown correctly on return.
                TvRadioPlayer.currentStation.value?.let { updateFavoriteIcon(it) }
            }
        }
    }

    internal fun updateFavoriteIcon(station: Station?) {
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
            lifecycleScope.launch(Dispatchers.IO) { toggleCurrentFavoriteSafely(st) }
        } else {
            showLoginModal()
        }
    }

    private fun setupLibraryUI() {
        // Each playlist summary becomes a synthetic playlist Station whose id has the
        // "user-playlist-" prefix. A null title falls back to the same default text for both the
        // title and the category.
        userPlaylistAdapter = UserPlaylistAdapter { summary ->
            val detailStation = Station(genre = "user-playlist-${summary.id}", displayName = summary.title ?: "پلی‌لیست", type = "playlist", category = summary.title ?: "پلی‌لیست", artworkUrl = summary.coverUrl, displayGenre = "پلی‌لیست شخصی")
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

    /*
     * Runs the login and Telegram modals of a TV activity as overlay views switched between VISIBLE
     * and GONE. Login checks the trimmed fields, shows a spinner, disables submit and hands the
     * request to a coroutine on the IO dispatcher. Hiding the login modal picks where focus goes from
     * activeScreen, so that field must be current before hideLoginModal runs. The Telegram modal opens
     * currentTelegramUrl with a view intent and shows an error text if launching fails.
     */

    // --- Authentication Components ---

    private fun setupLoginModal() {
        binding.btnLoginClose.setOnClickListener { hideLoginModal() }
        binding.btnLoginSubmit.setOnClickListener { performLogin() }
        
        // Matches both the keyboard Done action and a key event with Enter, and returning true
        // consumes it so the password field submits instead of passing the key on.
        binding.etPassword.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                performLogin()
                true
            } else false
        }
        
        setupControlFocus(binding.btnLoginClose)
        setupControlFocus(binding.btnLoginSubmit)
    }

    private fun showLoginModal() {
        binding.layoutLoginModal.visibility = View.VISIBLE
        // Clears the error, spinner and disabled submit that an earlier attempt may have left
        // behind.
        binding.tvLoginError.visibility = View.GONE
        binding.pbLoginLoading.visibility = View.GONE
        binding.btnLoginSubmit.isEnabled = true
        
        updateFocusTrapping()
        binding.etUsername.requestFocus()
    }

    internal fun hideLoginModal() {
        binding.layoutLoginModal.visibility = View.GONE
        binding.tvLoginError.visibility = View.GONE
        binding.pbLoginLoading.visibility = View.GONE
        updateFocusTrapping()
        
        // Restore focus
        if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            binding.btnFsFavorite.requestFocus()
        } else if (activeScreen == CurrentScreen.LIBRARY) {
            binding.btnAuthAction.requestFocus()
        } else {
            binding.btnFavorite.requestFocus()
        }
    }

    private fun performLogin() {
        val user = binding.etUsername.text.toString().trim()
        val pass = binding.etPassword.text.toString().trim()

        // The username is checked first: with both fields empty, only the username message shows
        // and focus goes to that field.
        if (user.isEmpty()) {
            binding.tvLoginError.text = "لطفاً نام کاربری را وارد کنید"
            binding.tvLoginError.visibility = View.VISIBLE
            binding.etUsername.requestFocus()
            return
        }
        if (pass.isEmpty()) {
            binding.tvLoginError.text = "لطفاً رمز عبور را وارد کنید"
            binding.tvLoginError.visibility = View.VISIBLE
            binding.etPassword.requestFocus()
            return
        }

        binding.tvLoginError.visibility = View.GONE
        binding.pbLoginLoading.visibility = View.VISIBLE
        // Submit stays disabled while the request runs, which blocks a second request;
        // showLoginModal enables it again.
        binding.btnLoginSubmit.isEnabled = false

        lifecycleScope.launch(Dispatchers.IO) {
            performLoginTask(user, pass, this@MainActivity)
        }
    }

    private fun setupTelegramModal() {
        binding.btnTelegramClose.setOnClickListener { hideTelegramModal() }
        
        binding.btnTelegramOpen.setOnClickListener {
            val url = currentTelegramUrl ?: return@setOnClickListener
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // runCatching keeps a failed launch, such as an ActivityNotFoundException when no
            // installed app handles the link, from crashing the activity.
            val launched = runCatching { startActivity(intent) }
            if (launched.isFailure) {
                binding.tvTelegramError.text = "اپلیکیشن تلگرام روی تلویزیون نصب نیست؛ کد QR را با گوشی اسکن کنید."
                binding.tvTelegramError.visibility = View.VISIBLE
            }
        }

        setupControlFocus(binding.btnTelegramOpen)
        setupControlFocus(binding.btnTelegramClose)
    }

    /*
     * Drives the Telegram handoff modal in the TV main activity. Opening it reads the current station
     * from TvRadioPlayer, fills the track label, puts the modal into a loading state and starts a
     * coroutine that requests a link, builds a QR bitmap off the main thread and then enables the open
     * button. Closing cancels that coroutine, hides the modal and puts focus back. Both methods share
     * telegramJob and lastFocusedBeforeTelegram, so each open replaces the earlier request and each
     * close clears the saved focus target.
     */

    // ── Telegram handoff ───────────────────────────────────────────────────

    // Opens the Telegram modal. Saves the current focused view first so
    // close can restore focus to it. Recomputes focus traps so Telegram buttons
    // are reachable while the modal covers background content.
    private fun openTelegramModal() {
        // This returns before the cancel below, so with no station the modal stays hidden and any
        // earlier request keeps running.
        val station = TvRadioPlayer.currentStation.value ?: return
        telegramJob?.cancel()

        // Save focus target before opening modal.
        lastFocusedBeforeTelegram = currentFocus

        // Pre-fill the modal with the current track while the link request is in flight.
        currentTelegramUrl = null

        val displayTrackTitle = TvTextUtils.sanitizeForTv(station.displayTrackTitle)
        val displayArtist = TvTextUtils.sanitizeForTv(station.displayArtist ?: station.displayName)

        // For example, title "Song" and artist "Band" give "Song — Band", while a blank artist
        // leaves just "Song".
        binding.tvTelegramTrackName.text = if (displayArtist.isNotBlank()) {
            "$displayTrackTitle — $displayArtist"
        } else {
            displayTrackTitle
        }

        // Reset modal UI state. Clear old QR / error before fetching.
        binding.ivTelegramQr.setImageDrawable(null)
        binding.ivTelegramQr.visibility = View.GONE
        binding.pbTelegramLoading.visibility = View.VISIBLE
        binding.tvTelegramError.visibility = View.GONE
        // Disabled and dimmed until a link arrives, so the button cannot be used while
        // currentTelegramUrl is null.
        binding.btnTelegramOpen.isEnabled = false
        binding.btnTelegramOpen.alpha = 0.45f
        binding.layoutTelegramModal.visibility = View.VISIBLE
        // Focus trapping is recomputed only after the modal is visible, and Close takes focus so a
        // remote user can dismiss the modal while it loads.
        updateFocusTrapping()
        binding.btnTelegramClose.requestFocus()

        // Playback position: LIVE -> base elapsed seconds (null if not positive);
        // otherwise the current playback time, never negative.
        val positionSeconds: Int? = if (TvRadioPlayer.isLive.value) {
            // toInt truncates, so 42.9 becomes 42, while 0.5 becomes 0 and is then turned into
            // null.
            TvRadioPlayer.baseElapsed.toInt().takeIf { it > 0 }
        } else {
            TvRadioPlayer.currentTime.value.toInt().coerceAtLeast(0)
        }

        val requestBody = TelegramTokenBody(
            track_type = station.currentTrackType,
            track_id = station.currentTrack?.resolvedTrackId?.takeIf { it.isNotBlank() } ?: station.currentTrackId,
            track_title = station.displayTrackTitle,
            track_artist = station.displayArtist,
            stream_url = ApiClient.absolute(station.currentStreamUrl),
            track_artwork = ApiClient.absolute(station.currentTrackArtwork),
            position_seconds = positionSeconds,
        )

        // lifecycleScope runs this on the main thread, so the view updates below are safe to make
        // there, and the job ends when the activity is destroyed.
        telegramJob = lifecycleScope.launch {
            val envelope = withContext(Dispatchers.IO) {
                fetchTelegramTokenEnvelope(requestBody)
            }

            // Prefer the server's bot URL; otherwise build a deep link from the token.
            val data = envelope?.data
            val botUrlFromEnvelope = data?.botUrl?.takeIf { it.isNotBlank() }
            // With a blank botUrl, token "abc" and a null botUsername, this builds a deep link to
            // the fallback username with start=abc. With no usable botUrl and no token, the result
            // is null and the error branch runs.
            val telegramUrl = botUrlFromEnvelope
                ?: data?.token?.takeIf { it.isNotBlank() }
                    ?.let { token ->
                        val username = data.botUsername?.takeIf { it.isNotBlank() } ?: "example_radio_bot"
                        "https://t.me/$username?start=$token"
                    }

            if (telegramUrl.isNullOrBlank()) {
                binding.pbTelegramLoading.visibility = View.GONE
                // The server's message is shown if present, otherwise a fixed fallback text.
                binding.tvTelegramError.text = envelope?.message ?: "خطا در دریافت لینک دانلود تلگرام"
                binding.tvTelegramError.visibility = View.VISIBLE
                return@launch // button stays disabled
            }

            val qrBitmap = withContext(Dispatchers.Default) { generateTelegramQrBitmap(telegramUrl) }

            // Discard stale result if modal closed while waiting.
            if (binding.layoutTelegramModal.visibility != View.VISIBLE) return@launch

            binding.pbTelegramLoading.visibility = View.GONE
            // A null bitmap leaves the QR hidden, but the button is still enabled with the link.
            qrBitmap?.let {
                binding.ivTelegramQr.setImageBitmap(it)
                binding.ivTelegramQr.visibility = View.VISIBLE
            }
            currentTelegramUrl = telegramUrl
            binding.btnTelegramOpen.isEnabled = true
            binding.btnTelegramOpen.alpha = 1f
            binding.btnTelegramOpen.requestFocus()
        }
    }

    // Close the Telegram modal and restore focus to the saved target.
    private fun hideTelegramModal() {
        // Cancelling first stops a pending request from updating views after the close.
        telegramJob?.cancel()
        binding.layoutTelegramModal.visibility = View.GONE
        binding.pbTelegramLoading.visibility = View.GONE
        binding.tvTelegramError.visibility = View.GONE
        updateFocusTrapping()

        // Restore focus: prefer the view captured when the modal opened.
        val saved = lastFocusedBeforeTelegram
        // Cleared so that a later close cannot restore a stale view.
        lastFocusedBeforeTelegram = null
        if (saved != null && saved.isShown) {
            saved.requestFocus()
        } else if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            binding.btnFsTelegram.requestFocus()
        } else {
            binding.btnTelegram.requestFocus()
        }
    }

    /*
     * Shows the station that is now playing, both in the compact now-playing area and on the
     * full-screen view: text is sanitized, artwork is loaded with Coil, and the logo is shown while
     * loading and when loading fails. When the artwork address changes, a second Coil request decodes
     * a software bitmap and hands it to a background coroutine for the ambient background.
     * currentArtUrl is set before that request is queued, and the error callback checks it, so an
     * outdated failure cannot clear newer art. Background colour changes go through animateBgColor,
     * and fetchStations fetches the station list on IO and passes the result to applyStations on the
     * main thread.
     */

    /**
     * A null station restores the logo, the app strings and the default dark background on every
     * view; otherwise the artist falls back to the station's display name when displayArtist is
     * null.
     */
    internal fun updateNowPlayingUI(station: Station?) {
            if (station == null) {
                currentArtUrl = null
                binding.tvNowPlayingTitle.text = getString(R.string.no_station_selected)
                binding.tvNowPlayingArtist.text = getString(R.string.app_tagline)
                binding.ivNowPlayingArt.setImageResource(R.drawable.ic_logo)
                binding.ivAmbientBg.setImageDrawable(null)
                binding.ivFsAmbientBg.setImageDrawable(null)
                binding.tvFsHeaderTitle.text = getString(R.string.app_name)
                binding.tvFsTitle.text = getString(R.string.no_station_selected)
                binding.tvFsArtist.text = getString(R.string.app_tagline)
                binding.ivFsArtwork.setImageResource(R.drawable.ic_logo)
                binding.ivFsLyricsMiniArt.setImageResource(R.drawable.ic_logo)
                animateBgColor(0xFF06080F.toInt()) // neutral dark navy
                binding.viewFsAmbientWash.setBackgroundColor(0x66070A12)
                return
            }

            val safeTitle = TvTextUtils.sanitizeForTv(station.displayTrackTitle)
            val safeArtist = TvTextUtils.sanitizeForTv(station.displayArtist ?: station.displayName)
            val safeStationName = TvTextUtils.sanitizeForTv(station.displayName)

            val artUrl = ApiClient.absolute(station.currentTrackArtwork)

            binding.tvNowPlayingTitle.text = safeTitle
            binding.tvNowPlayingArtist.text = safeArtist
            binding.ivNowPlayingArt.load(artUrl) {
                crossfade(true)
                placeholder(R.drawable.ic_logo)
                error(R.drawable.ic_logo)
            }

            // The header shows the app name when the sanitized station name is blank.
            binding.tvFsHeaderTitle.text = safeStationName.ifBlank { getString(R.string.app_name) }
            binding.tvFsTitle.text = safeTitle
            binding.tvFsArtist.text = safeArtist
            binding.ivFsArtwork.load(artUrl) {
                crossfade(true)
                placeholder(R.drawable.ic_logo)
                error(R.drawable.ic_logo)
            }
            binding.ivFsLyricsMiniArt.load(artUrl) {
                crossfade(true)
                placeholder(R.drawable.ic_logo)
                error(R.drawable.ic_logo)
            }

            // Update the ambient background when the art changes. Hardware bitmaps are
            // disabled so the pixels stay readable for colour extraction.
            if (artUrl != currentArtUrl) {
                // This is stored before the request is queued because onError compares against it
                // once loading fails.
                currentArtUrl = artUrl
                // A null or blank address gets the same ambient reset as a null station, and no
                // request is made.
                if (artUrl.isNullOrBlank()) {
                    binding.ivAmbientBg.setImageDrawable(null)
                    binding.ivFsAmbientBg.setImageDrawable(null)
                    animateBgColor(0xFF06080F.toInt())
                    binding.viewFsAmbientWash.setBackgroundColor(0x66070A12)
                } else {
                    val request = ImageRequest.Builder(this)
                        .data(artUrl)
                        .allowHardware(false)
                        .target(object : Target {
                            override fun onStart(placeholder: Drawable?) {}
                            override fun onError(error: Drawable?) {
                                // only reset if this failure is for the art we still want
                                if (currentArtUrl == artUrl) {
                                    binding.ivAmbientBg.setImageDrawable(null)
                                    binding.ivFsAmbientBg.setImageDrawable(null)
                                    animateBgColor(0xFF06080F.toInt())
                                    binding.viewFsAmbientWash.setBackgroundColor(0x66070A12)
                                }
                            }
                            override fun onSuccess(result: Drawable) {
                                // A result that is not a BitmapDrawable is dropped, and the
                                // background keeps its previous state.
                                val bitmap = (result as? BitmapDrawable)?.bitmap ?: return
                                applyAmbientArt(bitmap, artUrl)
                            }
                        })
                        .build()
                    Coil.imageLoader(this).enqueue(request)
                }
            }
        }

    /**
     * Runs the ambient color pipeline off the main thread. Cancels any
     * previous in-flight run first.
     */
    private fun applyAmbientArt(bitmap: Bitmap, requestingUrl: String?) {
        ambientJob?.cancel()
        // Default dispatcher keeps the pixel work off the main thread, and lifecycleScope cancels
        // the job when the activity is destroyed.
        ambientJob = lifecycleScope.launch(Dispatchers.Default) {
            blendAmbientArt(bitmap, requestingUrl)
        }
    }

    /** Smoothly animate background color transitions. */
    internal fun animateBgColor(targetColor: Int) {
        // Example: on a new activity, a call with the default navy returns here, because
        // currentBgColor already starts at that value.
        if (targetColor == currentBgColor) return
        // Read before the cancel, so an interrupted fade continues from its last frame instead of
        // jumping back.
        val prevColor = currentBgColor 
        bgAnimator?.cancel()
        bgAnimator = ValueAnimator.ofArgb(prevColor, targetColor).apply {
            duration = 520
            addUpdateListener { anim ->
                currentBgColor = anim.animatedValue as Int
                binding.rootLayout.setBackgroundColor(currentBgColor)
            }
            start()
        }
    }

    private fun fetchStations() {
        binding.layoutLoading.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // runCatching turns a failed request into a Result, so applyStations also receives
            // failures instead of the coroutine throwing.
            val result = runCatching { ApiClient.api.stations() }
            // Switches back to the main thread because applyStations receives the result there.
            withContext(Dispatchers.Main) {
                applyStationsResult(result)
            }
        }
    }

    /*
     * Hosts the TV radio UI: it narrows the loaded station list to the chosen category and feeds it to
     * the adapter, turns remote and media keys into calls on the shared TvRadioPlayer, and routes Back
     * through a fixed order of closable layers. Both onBackPressed and onKeyUp close, in this order,
     * the Telegram modal, the login modal, fullscreen lyrics mode, the fullscreen player, and any
     * screen other than HOME; only on HOME does Back fall through to the default. onKeyDown consumes
     * Back's down event under the same conditions. Station stepping reuses displayedStations, so the
     * active filter also decides what next and previous play.
     */

    /**
     * Each branch ORs several substring and category tests, so one station can appear under
     * several filters; the result also drives the order that playNext and playPrev step through.
     */
    internal fun applyFilter() {
        displayedStations = when (currentFilterId) {
            "all" -> allStations
            "iranian" -> allStations.filter {
                it.category.equals("iranian", ignoreCase = true) ||
                it.displayGenre?.contains("ایران") == true ||
                it.displayName.contains("ایران") ||
                it.genre.contains("rj-", ignoreCase = true)
            }
            "international" -> allStations.filter {
                it.category.equals("international", ignoreCase = true) ||
                it.displayGenre?.contains("بین\u200cالملل") == true ||
                it.category.equals("spotify", ignoreCase = true) ||
                it.displayName.lowercase().contains("top")
            }
            "party" -> allStations.filter {
                // Only Latin letters change case here, so the Persian keywords still match as
                // written.
                val name = it.displayName.lowercase()
                name.contains("شاد") || name.contains("پارتی") || name.contains("مهمونی") || name.contains("party") || name.contains("workout") || name.contains("dance") || name.contains("club")
            }
            "hiphop" -> allStations.filter {
                val name = it.displayName.lowercase()
                it.category.equals("hiphop", ignoreCase = true) ||
                it.displayGenre?.contains("هیپ") == true ||
                name.contains("hip-hop") || name.contains("ترپ") || name.contains("rap")
            }
            "instrumental" -> allStations.filter {
                val name = it.displayName.lowercase()
                it.category.equals("instrumental", ignoreCase = true) ||
                it.displayGenre?.contains("بی\u200cکلام") == true ||
                name.contains("piano") || name.contains("relax") || name.contains("lofi") || name.contains("chill")
            }
            else -> allStations
        }
        // The adapter gets the same list that playNext and playPrev later index, which keeps
        // on-screen order and skip order the same.
        stationAdapter.submitList(displayedStations)
    }

    /**
     * An on-demand station with more than one track advances within its tracks; otherwise the next
     * station is found by matching the genre field of the current one.
     */
    private fun playNext() {
        val current = TvRadioPlayer.currentStation.value
        if (current?.isOnDemand == true && (current.tracks?.size ?: 0) > 1) {
            TvRadioPlayer.nextTrack()
            return
        }
        
        if (displayedStations.isEmpty()) return
        val currentIndex = displayedStations.indexOfFirst { it.genre == current?.genre }
        // If the current station is not in the list, indexOfFirst gives -1 and the next index is
        // 0; with 3 stations and index 2, it wraps to 0.
        val nextIndex = if (currentIndex < displayedStations.size - 1) currentIndex + 1 else 0
        TvRadioPlayer.play(displayedStations[nextIndex])
    }

    private fun playPrev() {
        val current = TvRadioPlayer.currentStation.value
        if (current?.isOnDemand == true && (current.tracks?.size ?: 0) > 1) {
            TvRadioPlayer.prevTrack()
            return
        }
        
        if (displayedStations.isEmpty()) return
        val currentIndex = displayedStations.indexOfFirst { it.genre == current?.genre }
        // An index of 0, or -1 when not found, jumps to the last station; with 3 stations, index 0
        // gives 2.
        val prevIndex = if (currentIndex > 0) currentIndex - 1 else displayedStations.size - 1
        TvRadioPlayer.play(displayedStations[prevIndex])
    }

    @Suppress("DEPRECATION")

    override fun onBackPressed() {
        if (binding.layoutTelegramModal.isVisible) {
            hideTelegramModal()
            return
        }
        if (binding.layoutLoginModal.isVisible) {
            hideLoginModal()
            return
        }
        if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
            if (isFullscreenLyricsMode) {
                setFullscreenLyricsMode(false)
            } else {
                hideFullscreenPlayer()
            }
            return
        }
        if (activeScreen != CurrentScreen.HOME) {
            showHome()
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handled in onKeyUp; swallow the down event while something can still be closed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true here keeps the framework from acting on the down event while onKeyUp
            // still has something to close.
            if (binding.layoutTelegramModal.isVisible || binding.layoutLoginModal.isVisible || activeScreen != CurrentScreen.HOME) {
                return true
            }
        }

        return when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK -> {
                TvRadioPlayer.togglePlayPause()
                true
            }
            // PLAY and PAUSE toggle only when the state differs, so repeated presses leave
            // playback as requested.
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (!TvRadioPlayer.isPlaying.value) TvRadioPlayer.togglePlayPause()
                true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (TvRadioPlayer.isPlaying.value) TvRadioPlayer.togglePlayPause()
                true
            }
            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                playNext()
                true
            }
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                playPrev()
                true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                // Seek keys are consumed even when seeking is unavailable, so they never reach the
                // default handling.
                if (TvRadioPlayer.canSeek) TvRadioPlayer.skip(10.0)
                true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                if (TvRadioPlayer.canSeek) TvRadioPlayer.skip(-10.0)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Mirrors the onBackPressed order; returning true stops the default Back handling, which
        // on this activity would otherwise finish it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.layoutTelegramModal.isVisible) {
                hideTelegramModal()
                return true
            }
            if (binding.layoutLoginModal.isVisible) {
                hideLoginModal()
                return true
            }
            if (activeScreen == CurrentScreen.FULLSCREEN_PLAYER) {
                if (isFullscreenLyricsMode) {
                    setFullscreenLyricsMode(false)
                } else {
                    hideFullscreenPlayer()
                }
                return true
            }
            if (activeScreen != CurrentScreen.HOME) {
                showHome()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onDestroy() {
        // Stops the animator and the coroutine jobs before the activity is torn down so none of
        // them keeps running afterwards.
        bgAnimator?.cancel()
        lyricsResumeJob?.cancel()
        ambientJob?.cancel()
        telegramJob?.cancel()
        super.onDestroy()
    }
}
