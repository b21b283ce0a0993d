/*
 * Drives the TV player screen's seek bars, fullscreen player controls and lyrics auto-scroll,
 * mostly by forwarding user input to the shared TvRadioPlayer object and reading its duration and
 * active lyric index back. The two seek bars share one listener, so dragging either updates both
 * bars and both pairs of time labels, and the actual seek is sent only when the drag ends. While
 * the user browses lyrics, auto-scroll is paused, and a single cancellable coroutine resumes it
 * later. The binding and the lyrics adapter are lateinit, so they must be assigned before any of
 * these setup or browsing methods run.
 */
package ir.dorsavik.radio.tv

import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.LyricsAdapter
import ir.dorsavik.radio.tv.ui.TvTextUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    // Lyrics
    private lateinit var lyricsAdapter: LyricsAdapter
    private var showLyricTranslation = true
    private var isFullscreenLyricsMode = false
    /**
     * Holds the pending auto-scroll resume; each browse cancels it and starts a new one, so only
     * the newest timer can ever fire.
     */
    private var lyricsResumeJob: Job? = null

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, and mirrored to the player
     * through setSeeking.
     */
    private var isSeeking = false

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
            val activeIndex = TvRadioPlayer.activeLyricIndex.value.toInt()
            lyricsAdapter.setActiveIndex(activeIndex, binding.rvLyrics)
        }
    }

    private fun formatRemainingTime(currentSec: Double, durationSec: Double): String {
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
                TvRadioPlayer.setSeeking(true)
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
                TvRadioPlayer.setSeeking(false)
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

}
