/*
 * Runs the screen where the user takes or picks a photo of their own. Camera capture and gallery
 * selection both end with a file in the CAPTURE_USER_PHOTOS directory, which is handed to the crop
 * screen by path. The getOutputFile and saveCapturedImage overrides serve the camera path. Gallery
 * URIs are copied on the IO dispatcher and size-checked first.
 */
package app.capture.userphoto

import androidx.lifecycle.viewModelScope
import camerainfo.CameraInfoRepository
import coin.identifier.core.ui.model.SnackBarMessageUi
import app.camera.usecase.ClearCaptureImageFilesDirsUseCase
import app.camera3.BaseCameraViewModel
import routes.CropUserPhotoRoute
import collectionroutes.CaptureUserPhotoRoute
import app.core.minSide
import app.image.ImageSizeUtils
import app.imagestore.FilesLocalDataSource
import repository.UserSettingsRepository
import base.SnackBarHolder
import app.storage.FileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class CaptureUserPhotoViewModel(
    cameraInfoRepository: CameraInfoRepository,
    galleryImageRepository: FileProvider,
    private val filesLocalDataSource: FilesLocalDataSource,
    private val userSettingsRepository: UserSettingsRepository,
    private val imageSizeUtils: ImageSizeUtils,
    private val clearCaptureImageFilesDirsUseCase: ClearCaptureImageFilesDirsUseCase,
) : BaseCameraViewModel(cameraInfoRepository, galleryImageRepository) {

    /**
     * The only message posted here is SMALL_IMAGE, from the gallery size check.
     */
    val snackBarEvents = SnackBarHolder()

    override fun onStart() {
        // Passes withCroppedCoins = true, so cropped coin images are cleared along with the
        // capture directories.
        clearCaptureImageFilesDirsUseCase(withCroppedCoins = true)
        navigateBack()
    }

    /**
     * A null result means no file could be created to capture into.
     */
    override fun getOutputFile(): File? {
        return filesLocalDataSource.createImageFile(
            coin.identifier.core.data.model.ImageFileDir.CAPTURE_USER_PHOTOS,
            "image/jpeg",
        )
    }

    override suspend fun saveCapturedImage(file: File) {
        navigateToPreview(file)
    }

    override fun onPhotoSelectedFromGallery(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // If the copy fails and returns null, the coroutine ends quietly with no snackbar and
            // no navigation.
            val file = filesLocalDataSource.copyUriToFile(
                coin.identifier.core.data.model.ImageFileDir.CAPTURE_USER_PHOTOS,
                url,
            ) ?: return@launch
            val imageSize = imageSizeUtils.getImageSize(file.path)
            val minSide = imageSize.minSide
            // Images whose shorter side is below 400 are rejected
            if (minSide >= 400) {
                navigateToPreview(file)
            } else {
                snackBarEvents.showSnackBar(SnackBarMessageUi.SMALL_IMAGE)
            }
        }
    }

    /**
     * Both the camera path and the gallery path reach the crop route here. Because inclusive =
     * true, the back stack is popped up to and including the capture route.
     */
    private fun navigateToPreview(file: File) {
        navigate(
            route = CropUserPhotoRoute(file.path),
            popUpTo = CaptureUserPhotoRoute::class,
            inclusive = true,
        )
    }

    override fun onCameraError(errorMsg: String) {
        // The plain message is wrapped in an IllegalStateException, because showError takes an
        // exception.
        showError(IllegalStateException(errorMsg))
    }
}
