/*
 * Moves the adapter's highlighted lyric line to each index the player emits, passing along the
 * list view.
 */
package ir.dorsavik.radio.tv

import kotlinx.coroutines.flow.FlowCollector

internal class ActiveLyricIndexCollector(private val activity: MainActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        activity.lyricsAdapter.setActiveIndex(value, activity.binding.rvLyrics)
    }
}
