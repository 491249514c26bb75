/*
 * Runs CropCoinImageViewModel, resolved from Koin with a SavedStateHandle that holds the route's
 * file path, coin side and image source. One test writes a half-red, half-blue JPEG, asks for a
 * crop in preview coordinates, and polls the view model's command queue until a BackWithResult
 * carrying CropResult.Success appears. The other shows that after onStart the queue already holds
 * a BackWithResult with CropResult.Cancel for the untouched photo.
 */
package crop

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.util.Size
import androidx.lifecycle.SavedStateHandle
import app.navigation3.NavigationCommand
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.endAppStart
import coin.identifier.core.navigation.route.identification.CropCoinSide
import coin.identifier.core.navigation.route.identification.ImageSourceType
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The crop screen's job: the region the user framed on the preview is cut from the full photo and saved. */
@RunWith(ManifestAppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropCoinImageViewModelTest {

    @After
    fun tearDown() = endAppStart()

    /**
     * A 600x600 preview over a 1200x1200 photo gives a factor of 2, so Rect(300, 0, 600, 300) maps
     * to 600..1200 x 0..600, wholly inside the blue half. The saved crop is expected at 400x400,
     * so that 600 px square is scaled down by 1.5.
     */
    @Test
    fun `the framed region is cut from the full photo, scaled to the recognition size and handed back`() {
        val app: Application = RuntimeEnvironment.getApplication()
        // A 1200 px photo, shown at 600 px: its left half red, its right half blue.
        val photo = File(app.cacheDir, "picked.jpg")
        val bitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        android.graphics.Canvas(bitmap).drawRect(600f, 0f, 1200f, 1200f, android.graphics.Paint().apply { color = Color.BLUE })
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        val koin = GlobalContext.get()
        val route = SavedStateHandle(mapOf("filePath" to photo.path, "side" to CropCoinSide.REVERSE, "imageSourceType" to ImageSourceType.GALLERY))
        // Koin hands the route handle to the view model as its parameter; the map's keys mirror
        // the route's fields.
        val viewModel = koin.get<CropCoinImageViewModel> { parametersOf(route) }

        // The blue right half's upper square on the preview: 300..600 x 0..300, i.e. 600..1200 x 0..600 of the file.
        viewModel.onCropClicked(photo.path, Size(600, 600), Rect(300, 0, 600, 300))
        var command: NavigationCommand? = null
        val deadline = System.currentTimeMillis() + 10_000
        // The crop completes off the main thread, so the loop keeps draining the main looper until
        // a command appears or 10 s pass. On timeout, command stays null and the cast below fails.
        while (command == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            command = viewModel.commandQueue.commands.value
        }

        val result = (command as NavigationCommand.BackWithResult<*>).result as CropResult.Success
        assertEquals(CropCoinSide.REVERSE, result.side)
        assertEquals(ImageSourceType.GALLERY, result.source)
        assertTrue(result.filePath, result.filePath.contains("/cropped_coins/"))
        val cropped = BitmapFactory.decodeFile(result.filePath)
        assertEquals(400, cropped.width)
        assertEquals(400, cropped.height)
        // Pixel (200, 200) is the crop's middle. The loose bounds on blue and red allow for the
        // colour drift of JPEG at quality 95.
        val centre = cropped.getPixel(200, 200)
        assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 60)
    }

    @Test
    fun `going back hands the original photo back as cancelled`() {
        val route = SavedStateHandle(mapOf("filePath" to "/photos/a.jpg", "side" to CropCoinSide.OBVERSE, "imageSourceType" to ImageSourceType.CAMERA))
        val koin = GlobalContext.get()
        val viewModel = koin.get<CropCoinImageViewModel> { parametersOf(route) }
        viewModel.onStart()
        // No pumping is needed: the command is already queued when onStart returns.
        val command = viewModel.commandQueue.commands.value as NavigationCommand.BackWithResult<*>
        assertEquals(CropRequestKeys.RESULT, command.fragmentResultKey)
        assertEquals(CropResult.Cancel("/photos/a.jpg", CropCoinSide.OBVERSE, ImageSourceType.CAMERA), command.result)
    }
}
