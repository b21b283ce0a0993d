/*
 * Mirrors the playing flag into MainActivity: both play/pause buttons, the status text, and the
 * active-row state of the genre, search and track adapters.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer
import kotlinx.coroutines.flow.FlowCollector

/** Play/pause UI sync across the compact and fullscreen players, the
 *  player status text, and the active-row visuals of the genre list,
 *  search results and track list. */
internal class PlayingStateCollector(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // True selects the pause icon and false the play icon; both buttons get the same one.
        val icon = if (value) R.drawable.ic_widget_pause else R.drawable.ic_widget_play
        activity.binding.btnPlayPause.setImageResource(icon)
        activity.binding.btnFsPlayPause.setImageResource(icon)
        activity.binding.tvPlayerStatus.text = if (value)
            activity.getString(R.string.playing_status) else activity.getString(R.string.paused_status)
        // The genre comes from the player's current station and is null when there is none.
        activity.stationAdapter.setActiveStation(TvRadioPlayer.currentStation.value?.genre, value)
        activity.searchAdapter.setActiveStation(TvRadioPlayer.currentStation.value?.genre, value)
        // Update track list active state if it's showing current station's tracks
        if (activity.currentDetailStation?.genre == TvRadioPlayer.currentStation.value?.genre) {
            // A missing track index falls back to 0, so a null current station with no detail
            // station still sets index 0.
            activity.trackAdapter.setActiveIndex(
                TvRadioPlayer.currentStation.value?.trackIndex ?: 0,
                value
            )
        }
    }
}
