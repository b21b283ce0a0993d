/*
 * Collects AuthStore.user into a UserAuthCollector bound to this activity.
 */
package ir.dorsavik.radio.tv

import ir.dorsavik.radio.tv.data.AuthStore

internal suspend fun MainActivity.collectAuthUser() {
        AuthStore.user.collect(UserAuthCollector(activity = this))
    }
