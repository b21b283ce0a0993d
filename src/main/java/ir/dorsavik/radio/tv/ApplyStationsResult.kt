/*
 * Hides the loading view, then applies a station list fetch result: it stores and filters a
 * non-empty list, or shows an error status.
 */
package ir.dorsavik.radio.tv

import android.view.View
import ir.dorsavik.radio.tv.data.models.StationsResponse

internal fun MainActivity.applyStationsResult(result: Result<StationsResponse>) {
        binding.layoutLoading.visibility = View.GONE
        result.onSuccess { response ->
            val stations = response.data.orEmpty()
            // Empty or null data leaves allStations unchanged.
            if (stations.isNotEmpty()) {
                allStations = stations
                applyFilter()
            }
        }
        result.onFailure {
            binding.tvPlayerStatus.text = "خطا در دریافت لیست"
        }
    }
