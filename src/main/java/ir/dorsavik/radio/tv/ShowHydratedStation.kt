/*
 * Shows a fully loaded station's tracks in the playlist panel and starts playback from the first
 * track when there is one.
 */
package ir.dorsavik.radio.tv

import android.view.View
import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.player.TvRadioPlayer

internal fun MainActivity.showHydratedStation(hydrated: Station) {
        binding.pbPlaylistLoading.visibility = View.GONE
        currentDetailStation = hydrated
        val tracks = hydrated.tracks.orEmpty()
        binding.tvPlaylistTrackCount.text = "${tracks.size} قطعه"
        trackAdapter.submitList(tracks)
        // Null or empty tracks show a count of 0 and start no playback.
        if (tracks.isNotEmpty()) {
            TvRadioPlayer.play(hydrated, 0)
            trackAdapter.setActiveIndex(0, true)
        }
    }
