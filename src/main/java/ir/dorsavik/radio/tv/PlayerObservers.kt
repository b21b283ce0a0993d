/*
 * Binds the player's current-station, live and playing flows to MainActivity UI updates, giving
 * each flow a collector that holds the activity. Each function suspends until its flow completes
 * or its coroutine is cancelled, so each one needs its own coroutine. The collectors read the
 * other two flows' current values rather than waiting for them to emit.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.player.TvRadioPlayer

/**
 * Long-running collectors that bind player state flows to UI updates.
 * Each one is a top-level extension on [MainActivity]; each loop body
 * lives in a sibling `*Collector` class.
 *
 *  - [observeCurrentStation]
 *      UI updates when the player's current station changes:
 *      now-playing UI, favorite icon, live-mode UI, adapter
 *      highlight states.
 *
 *  - [observeLiveMode]
 *      Live-mode toggle — re-applies the live-mode UI for the
 *      current station.
 *
 *  - [observePlayingState]
 *      Play/pause button icons in the compact and fullscreen players
 *      and the player status text; also drives the play/pause visual
 *      on the currently-active row in the genre list, search results,
 *      and track list.
 */

suspend fun MainActivity.observeCurrentStation() {
    // The collector is created once per call and reused for every emission.
    TvRadioPlayer.currentStation.collect(CurrentStationCollector(this))
}

suspend fun MainActivity.observeLiveMode() {
    TvRadioPlayer.isLive.collect(LiveModeCollector(this))
}

suspend fun MainActivity.observePlayingState() {
    TvRadioPlayer.isPlaying.collect(PlayingStateCollector(this))
}
