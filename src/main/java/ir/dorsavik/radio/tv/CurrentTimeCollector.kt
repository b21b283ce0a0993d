/*
 * Mirrors the playback position onto the seek bars and time labels of both the now-playing and
 * fullscreen views, skipping updates while a seek is in progress.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer
import ir.dorsavik.radio.tv.ui.TvTextUtils

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentTimeCollector(private val activity: MainActivity) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // While seeking, emissions are dropped, so the bars and labels keep their current values.
        if (activity.isSeeking) return
        val dur = TvRadioPlayer.duration.value
        // Seek bars use a 0..1000 scale
        val progress = if (dur > 0) (value / dur * 1000).toInt().coerceIn(0, 1000) else 0
        activity.binding.sbNowPlaying.progress = progress
        activity.binding.sbFsPlayer.progress = progress
        val curStr = TvTextUtils.formatTime(value)
        val totalStr = activity.formatRemainingTime(value, dur)
        activity.binding.tvNowPlayingCurTime.text = curStr
        activity.binding.tvFsCurTime.text = curStr
        activity.binding.tvNowPlayingTotalTime.text = totalStr
        activity.binding.tvFsTotalTime.text = totalStr
    }
}
