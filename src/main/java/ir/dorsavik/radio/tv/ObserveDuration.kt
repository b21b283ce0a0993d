/*
 * Routes each duration change from the player into DurationCollector for this activity.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer

internal suspend fun MainActivity.observeDuration() {
    TvRadioPlayer.duration.collect(DurationCollector(this))
}
