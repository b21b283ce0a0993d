/*
 * Hosts the TV radio UI: it narrows the loaded station list to the chosen category and feeds it to
 * the adapter, turns remote and media keys into calls on the shared TvRadioPlayer, and routes Back
 * through a fixed order of closable layers. Both onBackPressed and onKeyUp close, in this order,
 * the Telegram modal, the login modal, fullscreen lyrics mode, the fullscreen player, and any
 * screen other than HOME; only on HOME does Back fall through to the default. onKeyDown consumes
 * Back's down event under the same conditions. Station stepping reuses displayedStations, so the
 * active filter also decides what next and previous play.
 */
package ir.dorsavik.radio.tv

import android.animation.ValueAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.StationAdapter
import kotlinx.coroutines.Job

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var stationAdapter: StationAdapter
    private var allStations: List<Station> = emptyList()
    private var displayedStations: List<Station> = emptyList()

    /**
     * Filter id read by applyFilter; any id not matched there shows the full list.
     */
    private var currentFilterId = "all"
    private var activeScreen = CurrentScreen.HOME
    private var bgAnimator: ValueAnimator? = null
    private var isFullscreenLyricsMode = false
    private var lyricsResumeJob: Job? = null
    private var ambientJob: Job? = null
    private var telegramJob: Job? = null

    /**
     * Each branch ORs several substring and category tests, so one station can appear under
     * several filters; the result also drives the order that playNext and playPrev step through.
     */
    private fun applyFilter() {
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

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Back is handled in onKeyUp; swallow the down event while something can still be closed
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Returning true here keeps the framework from acting on the down event while onKeyUp
            // still has something to close.
            if (binding.layoutTelegramModal.isVisible || binding.layoutLoginModal.isVisible || activeScreen != CurrentScreen.HOME) {
                return true
            }
        }

        return when (keyCode) {
            android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, android.view.KeyEvent.KEYCODE_HEADSETHOOK -> {
                TvRadioPlayer.togglePlayPause()
                true
            }
            // PLAY and PAUSE toggle only when the state differs, so repeated presses leave
            // playback as requested.
            android.view.KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (!TvRadioPlayer.isPlaying.value) TvRadioPlayer.togglePlayPause()
                true
            }
            android.view.KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (TvRadioPlayer.isPlaying.value) TvRadioPlayer.togglePlayPause()
                true
            }
            android.view.KeyEvent.KEYCODE_MEDIA_NEXT -> {
                playNext()
                true
            }
            android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                playPrev()
                true
            }
            android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                // Seek keys are consumed even when seeking is unavailable, so they never reach the
                // default handling.
                if (TvRadioPlayer.canSeek) TvRadioPlayer.skip(10.0)
                true
            }
            android.view.KeyEvent.KEYCODE_MEDIA_REWIND -> {
                if (TvRadioPlayer.canSeek) TvRadioPlayer.skip(-10.0)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Mirrors the onBackPressed order; returning true stops the default Back handling, which
        // on this activity would otherwise finish it.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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

    /**
     * Screen tracked in activeScreen; every value except HOME makes Back return to HOME or, for
     * FULLSCREEN_PLAYER, close the player layer.
     */
    private enum class CurrentScreen {
        HOME, PLAYLIST_DETAIL, SEARCH, LIBRARY, FULLSCREEN_PLAYER
    }
}
