/*
 * Builds the TV home screen's lists and player controls and sends every user pick to the shared
 * TvRadioPlayer object. setupUI creates each adapter with a click callback and attaches it to its
 * RecyclerView. Station and search taps either open the playlist detail page or play at once,
 * track taps replay the detail station from the chosen index, and lyric taps seek. The callbacks
 * share currentFilterId, currentDetailStation and lyricsResumeJob, and binding must be set before
 * setupUI runs because every step reads it.
 */
package ir.dorsavik.radio.tv

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.CategoryAdapter
import ir.dorsavik.radio.tv.ui.LyricsAdapter
import ir.dorsavik.radio.tv.ui.StationAdapter
import ir.dorsavik.radio.tv.ui.TrackAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    /**
     * Station whose tracks the track list belongs to; while it is null, tapping a track does
     * nothing.
     */
    private var currentDetailStation: Station? = null

    private lateinit var binding: ActivityMainBinding
    private lateinit var stationAdapter: StationAdapter
    private lateinit var searchAdapter: StationAdapter
    private lateinit var trackAdapter: TrackAdapter
    private lateinit var lyricsAdapter: LyricsAdapter
    private lateinit var categoryAdapter: CategoryAdapter

    /**
     * Id of the selected category, "all" until a category is tapped.
     */
    private var currentFilterId: String = "all"
    /**
     * Handle to a lyrics-related coroutine; tapping a timed lyric line cancels it before seeking.
     */
    private var lyricsResumeJob: Job? = null

    private fun hydratePlaylistTracks(station: Station) {
        // The loading indicator is shown on the main thread before the IO coroutine starts, and
        // lifecycleScope cancels that coroutine when the activity is destroyed.
        binding.pbPlaylistLoading.visibility = View.VISIBLE
        // Track loading for the playlist runs off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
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
                // startIndex 2, and row 2 is then highlighted with animation.
                TvRadioPlayer.play(newStation, startIndex = index)
                trackAdapter.setActiveIndex(index, animate = true)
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
                    TvRadioPlayer.play(station, startIndex = 0)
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
            if (event.action == android.view.KeyEvent.ACTION_DOWN &&
                (keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN)) {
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

}
