/*
 * Shows each playback error the player reports in the player status label; null leaves the label
 * as it is.
 */
package ir.dorsavik.radio.tv

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerErrorCollector(private val activity: MainActivity) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) {
            activity.binding.tvPlayerStatus.text = value
        }
    }
}
