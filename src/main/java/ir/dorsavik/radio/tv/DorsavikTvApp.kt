/*
 * Application class that initializes the shared TvRadioPlayer at process start and supplies Coil's
 * app-wide image loader, which reuses ApiClient's HTTP client with memory and disk caches.
 */
package ir.dorsavik.radio.tv

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.player.TvRadioPlayer

class DorsavikTvApp : Application(), ImageLoaderFactory {
    override fun onCreate() {
        super.onCreate()
        TvRadioPlayer.init(this)
    }

    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .okHttpClient(ApiClient.http)
            .memoryCache {
                // Memory cache is limited to 15% of the app's available memory.
                MemoryCache.Builder(this)
                    .maxSizePercent(0.15)
                    .build()
            }
            .diskCache {
                // 31457280 bytes is 30 MiB, kept in an image_cache folder under the app's cache
                // directory.
                DiskCache.Builder()
                    .directory(cacheDir.resolve("image_cache"))
                    .maxSizeBytes(31457280L)
                    .build()
            }
            .crossfade(true)
            .build()
}
