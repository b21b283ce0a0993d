package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.ui.StationAdapter
import org.junit.Test

/** The README's start: MainActivity in its Robolectric host, against the stub backend. */
class LaunchApp : AppTestBase() {
    @Test fun run() {
        println("Main screen: ${b.tvNowPlayingTitle.text} — ${b.tvNowPlayingArtist.text}")
        (b.rvStations.adapter as StationAdapter).currentList.forEach { println("  station: ${it.displayName} (${it.displayGenre})") }
    }
}
