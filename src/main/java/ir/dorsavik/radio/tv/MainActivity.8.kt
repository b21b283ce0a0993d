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
package ir.dorsavik.radio.tv

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.load
import coil.request.ImageRequest
import coil.target.Target
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.databinding.ActivityMainBinding
import ir.dorsavik.radio.tv.ui.TvTextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    /**
     * Artwork address the ambient background was last requested for, or null after a reset; an
     * unchanged address skips the whole ambient request.
     */
    private var currentArtUrl: String? = null
    private var bgAnimator: ValueAnimator? = null
    /**
     * Colour currently on the root layout, rewritten on every animation frame, so a new animation
     * starts from the colour that is actually showing, even partway through a transition.
     */
    private var currentBgColor = 0xFF06080F.toInt()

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
     * Latest ambient run, kept so the next call can cancel it.
     */
    private var ambientJob: Job? = null

    /**
     * Runs the ambient color pipeline off the main thread. Cancels any
     * previous in-flight run first.
     */
    private fun applyAmbientArt(bitmap: Bitmap, requestingUrl: String?) {
        ambientJob?.cancel()
        // Default dispatcher keeps the pixel work off the main thread, and lifecycleScope cancels
        // the job when the activity is destroyed.
        ambientJob = lifecycleScope.launch(Dispatchers.Default) {
            computeAmbientArt(bitmap, this@MainActivity, requestingUrl)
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
                applyStations(result)
            }
        }
    }

}
