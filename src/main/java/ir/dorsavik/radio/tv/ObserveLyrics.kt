/*
 * Pushes every change to the player's current lyrics into LyricsCollector for this activity.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer

internal suspend fun MainActivity.observeLyrics() {
    TvRadioPlayer.currentLyrics.collect(LyricsCollector(this))
}
