/*
 * Measures how long lossless WEBP compression of the bundled asset test.jpg takes, writing into a
 * temporary file from FilesLocalDataSource on the IO dispatcher and deleting that file afterwards.
 * The result is in whole milliseconds, or 0 when the temporary file cannot be created.
 */
package app.recognition.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.imagestore.FilesLocalDataSource
import coin.identifier.core.data.model.ImageFileDir
import java.io.FileOutputStream
import kotlin.time.TimeSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoinRecognitionImageLocalDataSourceImpl(
    private val context: Context,
    private val filesLocalDataSource: FilesLocalDataSource,
) : RecognitionImageLocalDataSource {

    override suspend fun getTimeMsCompressTestImage(): Long {
        return withContext(Dispatchers.IO) {
            val file = filesLocalDataSource
                .createFile(ImageFileDir.TEMP, "image/webp")
                ?: return@withContext 0

            val src = context.assets.open("test.jpg").buffered().use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }

            // The timer starts after decoding, so only compression and the file write are
            // measured.
            val timeSource = TimeSource.Monotonic
            val startTimeMark = timeSource.markNow()

            FileOutputStream(file).use { os ->
                src.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 90, os)
            }

            val duration = startTimeMark.elapsedNow()

            file.delete()

            duration.inWholeMilliseconds
        }
    }

}
