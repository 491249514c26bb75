package app.camera.usecase

/** Deletes the camera's photos (all but the newest) and, when asked, the cropped coin images. */
interface ClearCaptureImageFilesDirsUseCase {
    operator fun invoke(withCroppedCoins: Boolean)
}
