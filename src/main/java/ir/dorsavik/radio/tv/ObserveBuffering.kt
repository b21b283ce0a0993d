/*
 * Feeds each buffering emission from the player into a BufferingCollector bound to this activity.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer

internal suspend fun MainActivity.observeBuffering() {
    TvRadioPlayer.isBuffering.collect(BufferingCollector(this))
}
