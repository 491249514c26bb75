/*
 * Checks MlKitCoinCropper.crop under Robolectric with a plain Application. It returns null both
 * for a readable photo and for a path with no file behind it, and neither case throws.
 */
package crop.detection

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Capture: the crop step finds no coin region without a detection model, and the capture goes on with the photo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MlKitCoinCropperTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * One cropper per test instance, built on the bare Application with no app graph started.
     */
    private val cropper = MlKitCoinCropper(app)

    @Test
    fun aPhotoGivesNoCropRegion() = runBlocking {
        val photo = File(app.cacheDir, "coin.png")
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertNull(cropper.crop(photo.path))
    }

    @Test
    fun aMissingPhotoIsNotAnError() = runBlocking {
        // Nothing is written to this path, so crop gets a file that does not exist.
        assertNull(cropper.crop(File(app.cacheDir, "missing.jpg").path))
    }
}
