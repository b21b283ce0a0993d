/*
 * Exercises the search screen with a matching query, a query that matches nothing and the clear
 * button. After each step it checks the result list and the summary line.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.ui.StationAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchTest : AppTestBase() {
    @Test fun localAndOnlineResultsClearAndEmptyQuery() {
        val results = b.rvSearchResults.adapter as StationAdapter
        b.btnNavSearch.performClick()
        // The stub server trims and lowercases the query. So "nova" matches the artist Nova Band
        // by name, and matches the tracks Night Drive and Hip Street through that artist.
        b.etSearch.setText("  Nova ")
        waitUntil { !b.pbSearchLoading.shown() }
        // The artist, the grouped online tracks, then the two stations now playing Nova Band.
        assertEquals(listOf("artist-12", "search-tracks-${"Nova".hashCode()}", "top-hits", "rap-city"), results.currentList.map { it.genre })
        // The grouped item at index 1 holds both Nova Band tracks.
        assertEquals(2, results.currentList[1].tracks!!.size)
        assertEquals("نتایج جستجو برای «Nova» (1 خواننده، 2 آهنگ، 2 ایستگاه):", b.tvSearchSummary.text.toString())

        b.etSearch.setText("zzz")
        waitUntil { !b.pbSearchLoading.shown() }
        assertEquals(0, results.currentList.size)
        assertEquals("هیچ نتیجه\u200cای برای «zzz» یافت نشد.", b.tvSearchSummary.text.toString())

        b.btnClearSearch.performClick()
        // Five is the number of entries in the stub's station list.
        waitUntil { results.currentList.size == 5 }
        assertEquals("", b.etSearch.text.toString())
        assertEquals("ایستگاه‌های پیشنهادی:", b.tvSearchSummary.text.toString())
    }
}
