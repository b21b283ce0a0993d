/*
 * Drives the Telegram handoff modal in the TV main activity. Opening it reads the current station
 * from TvRadioPlayer, fills the track label, puts the modal into a loading state and starts a
 * coroutine that requests a link, builds a QR bitmap off the main thread and then enables the open
 * button. Closing cancels that coroutine, hides the modal and puts focus back. Both methods share
 * telegramJob and lastFocusedBeforeTelegram, so each open replaces the earlier request and each
 * close clears the saved focus target.
 */
package ir.dorsavik.radio.tv

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.TelegramTokenBody
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.TvTextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    private enum class CurrentScreen { HOME, PLAYLIST_DETAIL, SEARCH, LIBRARY, FULLSCREEN_PLAYER }

    /**
     * Read here only by hideTelegramModal, to pick which Telegram button gets focus when the saved
     * view is no longer shown.
     */
    private var activeScreen = CurrentScreen.HOME

    // Last focused view before the Telegram modal was opened.
    // Used for focus restore on close. If the saved view is no longer shown,
    // falls back to a safe default.
    private var lastFocusedBeforeTelegram: View? = null

    // Telegram link state for the modal
    private var currentTelegramUrl: String? = null
    /**
     * Holds the in-flight link request so that a reopen or a close can cancel it before it touches
     * the views.
     */
    private var telegramJob: Job? = null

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
                fetchTelegramEnvelope(requestBody)
            }

            // Prefer the server's bot URL; otherwise build a deep link from the token.
            val data = envelope?.data
            val botUrlFromEnvelope = data?.botUrl?.takeIf { it.isNotBlank() }
            // With a blank botUrl, token "abc" and a null botUsername, this builds a deep link to
            // the fallback username with start=abc. With no usable botUrl and no token, the result
            // is null and the error branch runs.
            val rawTelegramUrl = botUrlFromEnvelope
                ?: data?.token?.takeIf { it.isNotBlank() }
                    ?.let { token ->
                        val username = data.botUsername?.takeIf { it.isNotBlank() } ?: "example_radio_bot"
                        "https://t.me/$username?start=$token"
                    }

            if (rawTelegramUrl.isNullOrBlank()) {
                binding.pbTelegramLoading.visibility = View.GONE
                // The server's message is shown if present, otherwise a fixed fallback text.
                binding.tvTelegramError.text = envelope?.message ?: "خطا در دریافت لینک دانلود تلگرام"
                binding.tvTelegramError.visibility = View.VISIBLE
                return@launch // button stays disabled
            }

            val telegramUrl = rawTelegramUrl
            val qrBitmap = withContext(Dispatchers.Default) { buildQrBitmap(telegramUrl) }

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

}
