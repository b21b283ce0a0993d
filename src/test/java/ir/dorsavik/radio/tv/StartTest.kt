package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.ui.StationAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTestBase() {
    @Test fun stationsLoadAndCategoriesFilterTheGrid() {
        val grid = b.rvStations.adapter as StationAdapter
        assertEquals(5, grid.currentList.size)
        // The second chip is "iranian": its category, a Persian name or an rj- genre.
        b.rvCategories.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { grid.currentList.size < 5 }
        assertEquals(listOf("radio-tehran", "rj-chill"), grid.currentList.map { it.genre })
    }
}
