/*
 * Refreshes the total-time labels when the duration changes, pairing it with the latest position
 * unless a seek is in progress.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer

import kotlinx.coroutines.flow.FlowCollector

internal class DurationCollector(private val activity: MainActivity) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        if (activity.isSeeking) return
        // Only the duration arrives here, so the position is read from its current snapshot.
        val totalStr = activity.formatRemainingTime(TvRadioPlayer.currentTime.value, value)
        activity.binding.tvNowPlayingTotalTime.text = totalStr
        activity.binding.tvFsTotalTime.text = totalStr
    }
}
