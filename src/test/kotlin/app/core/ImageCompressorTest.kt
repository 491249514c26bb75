/*
 * Encodes a single-colour 480×480 bitmap with compress, once for each CompressionParams format. It
 * checks each result by its leading bytes, then decodes the WebP output and checks its width.
 * NATIVE graphics mode has Robolectric run real bitmap encoding and decoding. A second test checks
 * that centerSquareCrop turns a 1280×720 bitmap into 480×480.
 */
package app.core

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import coin.identifier.core.utils.image.model.CompressionParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Uploads: a coin photo is encoded as WebP (the app's own encoder) or JPEG, and decodes again at its size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCompressorTest {

    /**
     * The bitmap is filled with one colour, so the encoders see a uniform image.
     */
    private val photo = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(180, 140, 60)) }

    @Test
    fun webpAndJpegEncodings() {
        val webp = compress(photo, CompressionParams.WEBP, 80)
        // RIFF at bytes 0–3 and WEBP at bytes 8–11 form the WebP container header; bytes 4–7 hold
        // a size and are not checked.
        assertEquals("RIFF", String(webp, 0, 4, Charsets.US_ASCII))
        assertEquals("WEBP", String(webp, 8, 4, Charsets.US_ASCII))
        val jpeg = compress(photo, CompressionParams.JPEG, 80)
        // The bytes FF D8 open a JPEG stream.
        assertEquals(0xFF.toByte(), jpeg[0])
        assertEquals(0xD8.toByte(), jpeg[1])
        val decoded = BitmapFactory.decodeByteArray(webp, 0, webp.size)
        assertNotNull(decoded)
        assertEquals(480, decoded.width)
    }

    @Test
    fun centerSquareCropKeepsTheMiddleAt480() {
        val wide = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
        // The short side is 720, yet the result is 480 square, so the crop also scales the image
        // down.
        val square = wide.centerSquareCrop()
        assertEquals(480, square.width)
        assertEquals(480, square.height)
    }
}
