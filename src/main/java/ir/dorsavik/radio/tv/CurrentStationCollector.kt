/*
 * Rebinds every station-dependent part of MainActivity's UI when the player's station changes,
 * pairing it with the live and playing flags read at that moment.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.models.Station
import ir.dorsavik.radio.tv.player.TvRadioPlayer
import kotlinx.coroutines.flow.FlowCollector

/** Now-playing UI rebind on station change. Covers the now-playing UI,
 *  favorite icon, live-mode UI, and all three adapter highlight states
 *  (genre list, search list, track list). */
internal class CurrentStationCollector(
    private val activity: MainActivity,
) : FlowCollector<Station?> {
    override suspend fun emit(value: Station?) {
        activity.updateNowPlayingUI(value)
        activity.updateFavoriteIcon(value)
        activity.applyLiveModeUi(value, TvRadioPlayer.isLive.value)
        // A null station gives both adapters a null genre.
        activity.stationAdapter.setActiveStation(value?.genre, TvRadioPlayer.isPlaying.value)
        activity.searchAdapter.setActiveStation(value?.genre, TvRadioPlayer.isPlaying.value)
        // The track list changes only when the detail view shows this genre; two null genres also
        // match, which sets index 0.
        if (activity.currentDetailStation?.genre == value?.genre) {
            activity.trackAdapter.setActiveIndex(
                value?.trackIndex ?: 0,
                TvRadioPlayer.isPlaying.value,
            )
        }
    }
}
