/*
 * Downloads an image by URL through Glide as a bitmap, crops it to its centered square and
 * compresses it at quality 100. It returns the bytes as a Base64 string without line breaks, typed
 * as Serializable. Any failure is logged and turns into a null result.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import app.core.ImageCompressor
import coin.identifier.core.utils.image.model.CompressionParams
import logger.Logger
import java.io.Serializable

class GlideImageCompressor(
    private val context: Context
) : BitmapLoader {

    override fun loadBitmap(
        url: String,
        compressionParams: CompressionParams
    ): Serializable? {
        // runCatching also covers failures thrown by the blocking get() and by compression.
        return runCatching {
            val glideRequest = createGlideRequest(url)
            val bytes = try {
                // get() blocks the calling thread until Glide has finished loading.
                glideRequest.get()
                    .let { ImageCompressor.centerSquareCrop(it) }
                    .let { original ->
                        ImageCompressor.compressToBytes(original, compressionParams, quality = 100)
                            .also { original.recycle() }
                    }
            } finally {
                // Clearing in finally releases the Glide request whether or not loading and
                // compression succeeded.
                Glide.with(context).clear(glideRequest)
            }
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        }.onFailure { Logger.error(it) }.getOrDefault(null)
    }

    private fun createGlideRequest(url: String): FutureTarget<Bitmap> {
        return Glide.with(context)
            .asBitmap()
            .load(Uri.parse(url))
            .submit()
    }

}
