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
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import coil.load
import coil.transform.RoundedCornersTransformation
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.AuthStore
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.CategoryAdapter
import ir.dorsavik.radio.tv.ui.LyricsAdapter
import ir.dorsavik.radio.tv.ui.StationAdapter
import ir.dorsavik.radio.tv.ui.TrackAdapter
import ir.dorsavik.radio.tv.ui.TvTextUtils
import ir.dorsavik.radio.tv.ui.UserPlaylistAdapter
import kotlinx.coroutines.Job

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var stationAdapter: StationAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var trackAdapter: TrackAdapter
    private lateinit var lyricsAdapter: LyricsAdapter
    private lateinit var searchAdapter: StationAdapter
    internal lateinit var userPlaylistAdapter: UserPlaylistAdapter

    internal var allStations: List<Station> = emptyList()
    private var displayedStations: List<Station> = emptyList()
    private var currentFilterId = "all"
    private var bgAnimator: ValueAnimator? = null
    private var ambientJob: Job? = null
    private var telegramJob: Job? = null
    private var lyricsResumeJob: Job? = null
    private var currentTelegramUrl: String? = null
    private var lastFocusedBeforeTelegram: View? = null
    private var searchJob: Job? = null
    private var currentArtUrl: String? = null
    
    /**
     * FULLSCREEN_PLAYER is an overlay. Each show method hides it and leaves lyrics mode before it
     * switches layouts.
     */
    private enum class CurrentScreen { HOME, PLAYLIST_DETAIL, SEARCH, LIBRARY, FULLSCREEN_PLAYER }
    private var activeScreen = CurrentScreen.HOME
    /**
     * Only showPlaylistDetail writes this value, and only its back button reads it.
     */
    private var previousScreen = CurrentScreen.HOME

    private var currentDetailStation: Station? = null
    /**
     * The literal 0xFF06080F is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt()
     * keeps the same 32 ARGB bits as a negative Int.
     */
    private var currentBgColor = 0xFF06080F.toInt()
    internal var isSeeking = false
    internal var isFullscreenLyricsMode = false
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
        TvRadioPlayer.setOnAutoAdvanceFallback { playNext() }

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
}
