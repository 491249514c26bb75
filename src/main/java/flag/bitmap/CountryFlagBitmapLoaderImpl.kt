/*
 * Cuts single flag images out of one packed image asset and hands each to a callback. Each request
 * launches in the given scope, decodes on the IO dispatcher, and holds a shared mutex so decodes
 * and callbacks run one at a time.
 */
package flag.bitmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect

class CountryFlagBitmapLoaderImpl(context: Context, private val scope: CoroutineScope) : CountryFlagBitmapLoader {
    /**
     * Opened once at construction; requireNotNull throws if the decoder cannot be created.
     */
    private val decoder: BitmapRegionDecoder = requireNotNull(
        BitmapRegionDecoder.newInstance(
            context.assets.open("search/filters/country/country_filter_flags.png"), false
        )
    )
    private val mutex = Mutex()

    override fun loadFlagBitmap(left: Int, top: Int, callback: (Bitmap) -> Unit) {
        scope.launch {
            // The callback runs under the lock, so a slow callback delays queued requests.
            mutex.lock()
            try {
                // Shifted by one pixel: left=0, top=0 decodes Rect(1,1,14,10), a 13x9 region.
                val bitmap = decodeRegion(left + 1, top + 1)
                callback(bitmap)
            } finally {
                mutex.unlock()
            }
        }
    }

    private suspend fun decodeRegion(left: Int, top: Int): Bitmap {
        return withContext(Dispatchers.IO) {
            val options = BitmapFactory.Options().apply {
                // All colour channels and alpha are decoded.
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            decoder.decodeRegion(
                Rect(left, top, left + 13, top + 9), options
            )
        }
    }
}
