/*
 * Collects AuthStore.favorites into a FavoritesCollector bound to this activity.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore

internal suspend fun MainActivity.collectFavorites() {
        AuthStore.favorites.collect(FavoritesCollector(activity = this))
    }
