/*
 * Reapplies the live-mode UI whenever the live flag emits, paired with the station the player
 * holds at that moment.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer
import kotlinx.coroutines.flow.FlowCollector

/** Live-mode toggle: when isLive flips, re-apply the live-mode UI
 *  for the current station. */
internal class LiveModeCollector(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.applyLiveModeUi(TvRadioPlayer.currentStation.value, value)
    }
}
