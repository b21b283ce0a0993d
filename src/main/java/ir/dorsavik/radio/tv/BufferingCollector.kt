/*
 * Sets the player status label to the buffering string on each true emission; false leaves the
 * label unchanged.
 */
package ir.dorsavik.radio.tv

import kotlinx.coroutines.flow.FlowCollector

internal class BufferingCollector(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            activity.binding.tvPlayerStatus.text = activity.getString(R.string.buffering_status)
        }
    }
}
