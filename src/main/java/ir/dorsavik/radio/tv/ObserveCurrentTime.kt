/*
 * Drives both time displays from every position update the player emits.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer

internal suspend fun MainActivity.observeCurrentTime() {
    TvRadioPlayer.currentTime.collect(CurrentTimeCollector(this))
}
