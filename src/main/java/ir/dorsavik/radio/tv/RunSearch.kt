/*
 * Builds one result list for a search query. After a 250 ms wait it fetches artists and tracks in
 * parallel, turns the matching artists into station items and folds all tracks into a single
 * playlist item. It then appends the local station matches not already covered and hands
 * everything to showSearchResults on the main thread.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.models.Station

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.runSearch(scope: CoroutineScope, q: String, directLocalMatches: List<Station>) {
        // The wait is cancellable, so cancelling the calling coroutine here skips both fetches.
        delay(250) // Debounce

        // Both fetches start before either is awaited, so they run at the same time; an exception
        // in either is rethrown by its await.
        val artistsDeferred = scope.async { searchArtistsOrEmpty(q) }
        val tracksDeferred = scope.async { searchTracksOrEmpty(q) }

        val artists = artistsDeferred.await()
        val tracks = tracksDeferred.await()

        val combinedList = mutableListOf<Station>()

        // 1. Map each matching artist to its own station item
        val matchingArtists = if (artists.isNotEmpty()) {
            // Matches case-insensitive substrings against three name fields, with null fields
            // treated as empty. If nothing matches, the first three fetched artists are used
            // instead, so four unmatched artists give the first three.
            artists.filter {
                (it.name?.lowercase() ?: "").contains(q.lowercase()) ||
                (it.faName?.lowercase() ?: "").contains(q.lowercase()) ||
                (it.displayName?.lowercase() ?: "").contains(q.lowercase())
            }.let { if (it.isEmpty()) artists.take(3) else it }
        } else emptyList()

        if (matchingArtists.isNotEmpty()) {
            matchingArtists.forEach { artist ->
                combinedList.add(
                    Station(
                        genre = "artist-${artist.id}",
                        displayName = artist.bestName,
                        artist = "🎙️ خواننده • مشاهده و پخش آثار",
                        title = artist.bestName,
                        streamUrl = null,
                        artworkUrl = artist.avatar,
                        type = "artist",
                        category = artist.category ?: "spotify",
                        displayGenre = "خواننده"
                    )
                )
            }
        }

        // 2. Add matching tracks as a single grouped item
        if (tracks.isNotEmpty()) {
            val topTrack = tracks.first()
            // The id depends only on the query's hash, so repeating a query yields the same id;
            // the whole track list is carried in tracks.
            val playlistStation = Station(
                genre = "search-tracks-${q.hashCode()}",
                displayName = "برترین آهنگ‌های «$q»",
                artist = "🎵 ${tracks.size} قطعه آنلاین",
                title = "آهنگ‌های آنلاین «$q»",
                streamUrl = null,
                artworkUrl = topTrack.artworkUrl,
                type = "search_tracks",
                displayGenre = "آهنگ‌های آنلاین",
                tracks = tracks,
                trackCount = tracks.size
            )
            combinedList.add(playlistStation)
        }

        // 3. Add direct local stations WITHOUT duplicates
        val uniqueLocals = directLocalMatches.filterNot { local ->
            combinedList.any { groupSt -> groupSt.title.equals(local.displayName, ignoreCase = true) }
        }
        // A local station is dropped when its displayName equals, ignoring case, the title of any
        // artist or track item added above; locals are not compared with each other.
        combinedList.addAll(uniqueLocals)

        withContext(Dispatchers.Main) {
            showSearchResults(this@runSearch, combinedList, q, matchingArtists, tracks, uniqueLocals)
        }
    }
