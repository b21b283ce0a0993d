/*
 * Rebuilds the lyrics panel whenever the current lyrics change. It sends the lines to the adapter,
 * toggles the translate button, and switches between the lyrics list and a status label.
 */
package ir.dorsavik.radio.tv

import android.view.View

import ir.dorsavik.radio.tv.data.models.LyricsData
import ir.dorsavik.radio.tv.player.TvRadioPlayer

import kotlinx.coroutines.flow.FlowCollector

internal class LyricsCollector(private val activity: MainActivity) : FlowCollector<LyricsData?> {
    override suspend fun emit(value: LyricsData?) {
        // A null lyrics object is treated as having no lines.
        val lines = value?.lines ?: emptyList()
        val hasTranslation = lines.any { !it.translation.isNullOrBlank() }
        // The button is visible only in fullscreen lyrics mode, and only when at least one line
        // has a non-blank translation.
        activity.binding.btnFsTranslateToggle.visibility =
            if (activity.isFullscreenLyricsMode && hasTranslation) View.VISIBLE else View.GONE
        activity.binding.btnFsTranslateToggle.isSelected = activity.showLyricTranslation
        activity.lyricsAdapter.submitLines(lines, value?.synced)
        activity.lyricsAdapter.setShowTranslation(activity.showLyricTranslation)
        if (lines.isEmpty()) {
            activity.binding.rvLyrics.visibility = View.GONE
            activity.binding.tvLyricsStatus.visibility = View.VISIBLE
            // Null lyrics while a station is set picks the first string; empty lines, or no
            // station, picks the second.
            activity.binding.tvLyricsStatus.text =
                if (value == null && TvRadioPlayer.currentStation.value != null)
                    "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u062a\u0646 \u062a\u0631\u0627\u0646\u0647..."
                else
                    "\u0645\u062a\u0646 \u062a\u0631\u0627\u0646\u0647\u200c\u0627\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0642\u0637\u0639\u0647 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f"
        } else {
            activity.binding.tvLyricsStatus.visibility = View.GONE
            activity.binding.rvLyrics.visibility = View.VISIBLE
            // Reapplying the player's current index keeps the highlight in place after a new list
            // has been submitted.
            val activeIdx = TvRadioPlayer.activeLyricIndex.value
            activity.lyricsAdapter.setActiveIndex(activeIdx, activity.binding.rvLyrics)
        }
    }
}
