/*
 * Starts one coroutine per TvRadioPlayer flow on the receiver scope and mirrors each value into
 * MainActivity: track id, play state, position, buffering, lyrics, the active lyric line and
 * errors. The coroutines run concurrently and share activity.state. The lyrics collector stores
 * lines in state.cachedLyrics, and the active-index collector rebuilds the list from whatever
 * lines are cached when it runs. Overlay and cover refreshes happen only while the player screen
 * is shown.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ───── Player observation ─────────────────────────────────────

internal fun CoroutineScope.observePlayerState(activity: MainActivity) {
    launch {
        TvRadioPlayer.nowPlayingId.collect { id ->
            val playing = TvRadioPlayer.isPlaying.value
            activity.notifyPlayerUiState(
                id = id,
                playing = playing,
                position = TvRadioPlayer.position.value,
            )
            if (activity.state.screen == Screen.PLAYER) {
                activity.updatePlayerOverlay()
            }
        }
    }
    launch {
        TvRadioPlayer.isPlaying.collect { playing ->
            activity.notifyPlayerUiState(isPlaying = playing)
            if (activity.state.screen == Screen.PLAYER) {
                activity.updatePlayerOverlay()
            }
        }
    }
    launch {
        TvRadioPlayer.position.collect { position ->
            activity.notifyPlayerUiState(position = position)
            if (activity.state.screen == Screen.PLAYER) {
                activity.updatePlayerCover()
            }
        }
    }
    launch {
        TvRadioPlayer.buffering.collect { buffering ->
            activity.updatePlayerLoading(buffering)
        }
    }
    launch {
        TvRadioPlayer.lyrics.collect { lines ->
            activity.state.cachedLyrics = lines
            // The adapter's callback value goes straight to seekTo, so tapping a line seeks
            // playback.
            activity.binding.tvPlayerLyricsList.adapter = LyricsAdapter(lines) { position ->
                TvRadioPlayer.seekTo(position)
            }
        }
    }
    launch {
        TvRadioPlayer.activeLyricIndex.collect { index ->
            val lines = activity.state.cachedLyrics
            // An empty cache clears the adapter, and the null check below then skips scrolling.
            activity.binding.tvPlayerLyricsList.adapter = if (lines.isEmpty()) null else LyricsAdapter(lines) { position ->
                TvRadioPlayer.seekTo(position)
            }
            if (index >= 0 && activity.binding.tvPlayerLyricsList.adapter != null) {
                // Clamp to the last row, so index 12 with 10 lines scrolls to 9.
                activity.binding.tvPlayerLyricsList.scrollToPosition(index.coerceAtMost((activity.binding.tvPlayerLyricsList.adapter?.itemCount ?: 1) - 1))
            }
        }
    }
    launch {
        TvRadioPlayer.error.collect { err ->
            if (err != null) {
                activity.binding.tvPlayerStatus.text = err
            }
        }
    }
}
