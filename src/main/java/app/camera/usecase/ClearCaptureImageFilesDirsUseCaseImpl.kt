/*
 * Clears the image capture directories on the IO dispatcher in the given scope, and optionally the
 * cropped-coin directory too. invoke returns at once, without waiting for the work.
 */
package app.camera.usecase

import app.imagestore.FilesLocalDataSource
import coin.identifier.core.data.model.ImageFileDir
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearCaptureImageFilesDirsUseCaseImpl(
    private val scope: CoroutineScope,
    private val filesLocalDataSource: FilesLocalDataSource,
) : ClearCaptureImageFilesDirsUseCase {
    override fun invoke(withCroppedCoins: Boolean) {
        scope.launch(Dispatchers.IO) {
            // File passed along when clearing the capture directories
            val file = filesLocalDataSource.findNewestFile { true }
            filesLocalDataSource.clearOtherFiles(ImageFileDir.CAPTURE_COINS, file)
            filesLocalDataSource.clearOtherFiles(ImageFileDir.CAPTURE_USER_PHOTOS, file)
            if (withCroppedCoins) {
                // Here null is passed instead of the newest file.
                filesLocalDataSource.clearOtherFiles(ImageFileDir.CROPPED_COINS, null)
            }
        }
    }
}
