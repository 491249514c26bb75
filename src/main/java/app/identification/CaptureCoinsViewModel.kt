package app.identification

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import coin.identifier.core.data.model.ImageFileDir
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.identification.CropCoinSide
import coin.identifier.core.navigation.route.identification.ImageSourceType
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.identification.data.model.CoinSide
import coin.identifier.features.identification.data.model.ImageSource
import coin.identifier.features.identification.ui.analytic.capture.ICaptureCoinAnalyticEventTracker
import coin.identifier.features.identification.ui.capture.DetectCoinHintUi
import java.io.File
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import app.camera.state.CaptureState
import app.subscription.SubscriptionResultKey
import capture.CameraMode
import capturing.CaptureResult
import identificationroutes.CaptureCoinsSnapTipsDialogRoute
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import camerainfo.CameraInfoRepository
import app.storage.FileProvider
import app.onboarding.tips.TipsStore
import repository2.CoinImageRepository
import app.imagestore.FilesLocalDataSource
import repository.UserSettingsRepository
import app.recognition.state.RecognitionSession
import app.recognition.limits.RecognitionLimitsInteractor
import app.image.ImageSizeUtils
import repository.PremiumStateRepository
import crop.detection.CoinCropper
import app.imagecrop.SaveCroppedAndCompressedImageFileUseCase
import app.camera.usecase.ClearCaptureImageFilesDirsUseCase
import billing.connection.BillingConnection
import session.IdentificationScope
import route.identification.CaptureCoinsRoute
import route.identification.CoinIdentificationResultRoute
import route.identification.CropCoinImageRoute
import subscription.SubscriptionRoute
import coin.identifier.core.data.model.CaptureMode
import crop.CropResult
import app.camera3.BaseCameraViewModel
import base.SnackBarHolder
import app.navigation2.asStateFlow
import app.navigation2.ImageSourceFactory
import app.core.minSide
import coin.identifier.core.ui.model.SnackBarMessageUi

class CaptureCoinsViewModel(
    private val savedState: SavedStateHandle,
    cameraInfoRepository: CameraInfoRepository,
    galleryImageRepository: FileProvider,
    private val snapTipsRepository: TipsStore,
    private val coinImageRepository: CoinImageRepository,
    private val filesLocalDataSource: FilesLocalDataSource,
    internal val userSettingsRepository: UserSettingsRepository,
    coinRecognitionInteractor: RecognitionSession,
    private val coinRecognitionLimitsInteractor: RecognitionLimitsInteractor,
    private val imageSizeUtils: ImageSizeUtils,
    private val premiumStateRepository: PremiumStateRepository,
    private val getRecognizedCoinCropRegionForImageUseCase: CoinCropper,
    private val saveCroppedAndCompressedImageFileUseCase: SaveCroppedAndCompressedImageFileUseCase,
    private val clearCaptureImageFilesDirsUseCase: ClearCaptureImageFilesDirsUseCase,
    private val networkStateManager: BillingConnection,
    private val trackerCaptureCoinAnalyticEvents: ICaptureCoinAnalyticEventTracker,
    private val identificationScope: IdentificationScope
) : BaseCameraViewModel(cameraInfoRepository, galleryImageRepository) {
    private val eventChannel = SnackBarHolder()

    private val navArgs = savedState.toRoute<CaptureCoinsRoute>()

    private val coinRecognitionInteractor = coinRecognitionInteractor

    /**
     * The capture mode is stored in the saved state under LAST_IMAGE_ORDER_KEY, starting as
     * NoMaskManualCrop(false).
     */
    internal val _captureModeState = savedState.asStateFlow<CaptureModeOption>(
        scope = viewModelScope,
        key = LAST_IMAGE_ORDER_KEY,
        initialValue = CaptureModeOption.NoMaskManualCrop(false)
    )
    val captureModeState = _captureModeState.asStateFlow()

    private val _sidesState = savedState.asStateFlow(
        scope = viewModelScope,
        key = SIDES_STATE_KEY,
        initialValue = CaptureCoinsSidesState()
    )
    val sidesState = _sidesState.asStateFlow()

    private val _isProcessing = MutableStateFlow(false)
    val isProcessing = _isProcessing.asStateFlow()

    private var detectCoinHint = DetectCoinHintUi.LOOKING_FOR_A_COIN

    init {
        // The view event is sent once per saved state. The flag lives in SavedStateHandle, so
        // recreating the ViewModel from restored state does not send it again.
        if (savedState.get<Boolean>(SCREEN_VIEW_KEY) != true) {
            savedState[SCREEN_VIEW_KEY] = true
            trackerCaptureCoinAnalyticEvents.trackCameraScreenViewed(
                mode = when (navArgs.source) {
                    CaptureCoinSource.MAIN -> ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.MAIN
                    CaptureCoinSource.TAB -> ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.TAB
                    CaptureCoinSource.RETAKE -> ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.RETAKE
                    CaptureCoinSource.SNAP_HISTORY -> ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.SNAP_HISTORY
                    CaptureCoinSource.SNAP_HISTORY_RETAKE -> ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.SNAP_HISTORY_RETAKE
                    CaptureCoinSource.COLLECTION -> ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.COLLECTION
                    CaptureCoinSource.DEEP_LINK -> ICaptureCoinAnalyticEventTracker.ViewCaptureScreenMode.DEEP_LINK
                }
            )
        }
        // The recognition session is reset each time this ViewModel is created, before capture
        // starts.
        coinRecognitionInteractor.reset()
        // Mode collection starts only when isUserSet() is false for the restored mode.
        if (!_captureModeState.value.isUserSet) {
            viewModelScope.launch { collectCaptureMode() }
        }
    }

    override fun onStart() {
        viewModelScope.launch {
            val sides = sidesState.value
            // With no side captured, back closes the identification scope, clears the capture
            // files and leaves. Otherwise it only tracks a discard, resets the hint and stays on
            // the screen.
            if (sides.obverseImage == null && sides.reverseImage == null) {
                discardAndExit()
            } else {
                trackerCaptureCoinAnalyticEvents.trackCameraAlertViewed()
                showDialog(DefaultHintState)
            }
        }
    }

    override fun getOutputFile() = filesLocalDataSource.createImageFile(
        fileDir = ImageFileDir.CAPTURE_COINS,
        mimeType = "image/jpeg"
    )

    override suspend fun saveCapturedImage(file: File) {
        val side = sidesState.value.currentSide
        val type = ImageSourceType.CAMERA
        // The lambda captures the side and source type at capture time, so every fallback below
        // opens the crop screen for the side that was current when the photo was taken.
        val retry = { openCropScreen(file = file, side = side, type = type) }
        when (captureModeState.value) {
            is CaptureModeOption.NoMaskManualCrop -> retry()
            is CaptureModeOption.CircleMaskAutoCrop -> withContext(Dispatchers.IO) {
                // Without a recognized coin region of sufficient size the image goes to manual cropping
                val minImageSize = coinRecognitionInteractor.getCount().value.toInt()
                val imagePath = file.path
                // A missing crop region, one whose shorter side is below the threshold, or a
                // failed save all fall back to manual cropping. Auto crop never fails silently.
                val rect = getRecognizedCoinCropRegionForImageUseCase.crop(imagePath) ?: return@withContext retry()
                if (rect.minSide() < minImageSize) return@withContext retry()
                val croppedImage = saveCroppedAndCompressedImageFileUseCase(
                    imagePath = imagePath,
                    minSide = minImageSize,
                    cropRegion = rect
                ) ?: return@withContext retry()
                processSelectedImage(
                    url = croppedImage.path,
                    side = side,
                    type = type
                )
                if (!userSettingsRepository.savingMediaFilesFlow().first()!!) {
                    filesLocalDataSource.removeFileByUri(Uri.fromFile(file).toString())
                }
            }
        }
    }

    override fun onPhotoSelectedFromGallery(url: String) {
        // Copying the gallery image and reading its size are file operations, so they run on
        // Dispatchers.IO.
        viewModelScope.launch(Dispatchers.IO) {
            // A null result from the copy ends the call with no message and no navigation.
            val file = filesLocalDataSource.copyUriToFile(
                fileDir = ImageFileDir.CAPTURE_COINS,
                url = url
            ) ?: return@launch
            val imagePath = file.path
            // The gallery image must have a shorter side of at least the value from getCount().
            // For example, with a value of 300, an image of 1200x250 is refused because 250 < 300,
            // and only a snackbar is shown.
            if (imageSizeUtils.getImageSize(imagePath).minSide >= coinRecognitionInteractor.getCount().value.toInt()) {
                openCropScreen(file, sidesState.value.currentSide, ImageSourceType.GALLERY)
            } else {
                eventChannel.showSnackBar(SnackBarMessageUi.SMALL_IMAGE)
            }
        }
    }

    override fun onCameraError(errorMsg: String) {
        showError(IllegalStateException(errorMsg))
    }

    /** Takes the capture mode the user chose last time, if any (CaptureModeCollector). */
    private suspend fun collectCaptureMode() {
        userSettingsRepository.getCaptureMode()?.also { captureMode ->
            _captureModeState.value = when (captureMode) {
                CaptureMode.NO_MASK_MANUAL_CROP -> CaptureModeOption.NoMaskManualCrop(false)
                CaptureMode.CIRCLE_MASK_AUTO_CROP -> CaptureModeOption.CircleMaskAutoCrop(false)
            }
        }
    }

    /** The crop screen's answer: a cropped side is kept; a cancelled crop keeps nothing. */
    fun onCropResult(result: CropResult) {
        if (result !is CropResult.Success) return
        val side = when (result.side) {
            CropCoinSide.OBVERSE -> CoinSide.OBVERSE
            CropCoinSide.REVERSE -> CoinSide.REVERSE
        }
        // The next photo is for the other side at once (as the save below leaves it): one picked while this side is still being saved must not take this side again.
        _sidesState.update { it.copy(currentSide = it.sideAfterSaving(side)) }
        viewModelScope.launch {
            processSelectedImage(url = result.filePath, side = side, type = result.source)
        }
    }

    private suspend fun checkRecognitionLimits(obverseId: Long, reverseId: Long) {
        if (coinRecognitionLimitsInteractor.canMakeNewRecognition() as Boolean) {
            trackCaptureEvent()
            navigateToResult(obverseId, reverseId)
        } else {
            // When the limit is reached, both images stay in the sides state and only the
            // subscription screen opens.
            navigate(SubscriptionRoute(SubscriptionSource.CAMERA_RECOGNITION_LIMITS, null))
        }
    }

    private fun discardAndExit() {
        identificationScope.close()
        clearCaptureImageFilesDirsUseCase(true)
        navigateBack()
    }

    private suspend fun processSelectedImage(url: String, side: CoinSide, type: ImageSourceType) {
        val imageId = coinImageRepository.saveLocalCoinSideImage(
            imagePath = url,
            fileName = Uri.parse(url).lastPathSegment.orEmpty(),
            coinSide = side,
            imageSource = when (type) {
                ImageSourceType.CAMERA -> ImageSource.CAMERA
                ImageSourceType.GALLERY -> ImageSource.GALLERY
            }
        )
        // updateAndGet applies the change and returns the resulting state in one step, so the
        // both-sides check below sees the state this call produced. Saving the obverse leaves
        // currentSide at REVERSE; saving the reverse first moves it to the empty obverse.
        val newState = _sidesState.updateAndGet { state ->
            when (side) {
                CoinSide.OBVERSE -> state.copy(
                    currentSide = CoinSide.REVERSE,
                    obverseImage = CoinSideImageUi(
                        id = imageId.id,
                        image = ImageSourceFactory.fromLocalFile(imageId.url)
                    )
                )

                CoinSide.REVERSE -> state.copy(
                    currentSide = state.sideAfterSaving(side),
                    reverseImage = CoinSideImageUi(
                        id = imageId.id,
                        image = ImageSourceFactory.fromLocalFile(imageId.url)
                    )
                )
            }
        }
        val obverse = newState.obverseImage
        val reverse = newState.reverseImage
        // Navigation starts only once both sides hold an image. A single saved side just updates
        // the state and the screen stays open.
        if (obverse != null && reverse != null) {
            checkRecognitionLimits(obverse.id, reverse.id)
        }
    }

    /** The side the next photo goes to once [saved] is kept: the reverse, or the obverse while it is still empty. */
    private fun CaptureCoinsSidesState.sideAfterSaving(saved: CoinSide): CoinSide =
        if (saved == CoinSide.REVERSE && obverseImage == null) CoinSide.OBVERSE else CoinSide.REVERSE

    private fun openCropScreen(file: File, side: CoinSide, type: ImageSourceType) {
        navigate(
            route = CropCoinImageRoute(
                filePath = file.absolutePath,
                side = when (side) {
                    CoinSide.OBVERSE -> CropCoinSide.OBVERSE
                    CoinSide.REVERSE -> CropCoinSide.REVERSE
                },
                imageSourceType = type
            )
        )
    }

    /**
     * Popping CaptureCoinsRoute inclusively removes this screen from the back stack, so back from
     * the result does not return to capture.
     */
    private fun navigateToResult(obverseImageId: Long, reverseImageId: Long) {
        navigate(
            route = CoinIdentificationResultRoute(
                coinObverseImageId = obverseImageId,
                coinReverseImageId = reverseImageId,
                collectionIdToAdd = navArgs.collectionLocalIdToAdd
            ),
            popUpTo = CaptureCoinsRoute::class,
            inclusive = true
        )
    }

    private fun trackCaptureEvent() {
        trackerCaptureCoinAnalyticEvents.trackPhotoTaken(
            mode = when (captureModeState.value) {
                is CaptureModeOption.NoMaskManualCrop -> ICaptureCoinAnalyticEventTracker.CapturePhotoMode.WITHOUT_MASK
                is CaptureModeOption.CircleMaskAutoCrop -> ICaptureCoinAnalyticEventTracker.CapturePhotoMode.WITH_MASK
            },
            hint = when (detectCoinHint) {
                DetectCoinHintUi.FOCUS_ON_JUST_ONE_COIN -> ICaptureCoinAnalyticEventTracker.DetectCoinHint.FOCUS_ON_JUST_ONE_COIN
                DetectCoinHintUi.MAKE_A_SHOT -> ICaptureCoinAnalyticEventTracker.DetectCoinHint.MAKE_A_SHOT
                DetectCoinHintUi.LOOKING_FOR_A_COIN -> ICaptureCoinAnalyticEventTracker.DetectCoinHint.LOOKING_FOR_A_COIN
            }
        )
    }

    // The members below are what the capture screen (CaptureCoinsFragment, written against another
    // version of this view model) reads and calls, each on this view model's own state.

    /** The snackbar messages under the screen's name. */
    val messageEvent: SnackBarHolder get() = eventChannel

    /** The capture mode as the screen draws it: the corners frame, or the hole of the auto crop. */
    val cameraMode = captureModeState.map { mode ->
        when (mode) {
            is CaptureModeOption.NoMaskManualCrop -> CameraMode.Corners
            is CaptureModeOption.CircleMaskAutoCrop -> CameraMode.Hole
        }
    }

    /** Both capture modes exist in this version, so the screen may swap them. */
    val isSwapCameraModeAvailable = true

    private val _isSwapTipsVisible = MutableStateFlow(false)
    val isSwapTipsVisible = _isSwapTipsVisible.asStateFlow()

    /** The camera's capture steps as the screen shows them (the base's capture state). */
    val captureResult = captureStateFlow.map { state ->
        when (state) {
            CaptureState.Idle -> CaptureResult.Idle
            is CaptureState.CapturePhoto -> CaptureResult.Captured(state.file)
            CaptureState.Capturing, is CaptureState.CaptureFinished -> CaptureResult.Processing
        }
    }

    /** The paywall result this screen listens to. */
    val paywallRouter = PaywallResultRouter

    object PaywallResultRouter {
        fun resultRequest() = SubscriptionResultKey
    }

    /** The camera has nothing more to start here: the screen binds the preview itself. */
    fun onCameraGranted() = Unit

    /** The capture has ended and [processed] holds the photo: it is saved as a finished capture. */
    fun onImageProcessed(state: CaptureResult.Captured, processed: File) =
        onCaptureStateChanged(CaptureState.CaptureFinished(processed))

    /** Processing: the camera took the request; Failed: the capture is over without a photo. */
    fun onCaptureResult(result: CaptureResult) {
        when (result) {
            CaptureResult.Processing -> captureState.value = CaptureState.Capturing
            is CaptureResult.Failed -> {
                captureState.value = CaptureState.Idle
                onCameraError(result.message)
            }
            else -> Unit
        }
    }

    /** The crop screen's answer under the screen's name. */
    fun onPhotoPreviewResult(result: CropResult) = onCropResult(result)

    /** The close dialog's answer ("result_ok" = stop): stopping discards the photos and leaves. */
    fun onCloseConfirmationResult(status: String) {
        if (status == "result_ok") {
            trackerCaptureCoinAnalyticEvents.trackCameraAlertClosed(ICaptureCoinAnalyticEventTracker.CloseCameraMode.CLOSE)
            discardAndExit()
        } else {
            trackerCaptureCoinAnalyticEvents.trackCameraAlertClosed(ICaptureCoinAnalyticEventTracker.CloseCameraMode.CONTINUE)
        }
    }

    /**
     * Back from the recognition-limits paywall: with both sides taken, the identification goes on
     * only if the limits now allow it; otherwise the screen stays as it is.
     */
    fun onPaywallDismissed() {
        val obverse = sidesState.value.obverseImage ?: return
        val reverse = sidesState.value.reverseImage ?: return
        viewModelScope.launch {
            if (coinRecognitionLimitsInteractor.canMakeNewRecognition() as Boolean) {
                trackCaptureEvent()
                navigateToResult(obverse.id, reverse.id)
            }
        }
    }

    /** The next photo is for [side]. */
    fun onSideSelected(side: CoinSide) = _sidesState.update { it.copy(currentSide = side) }

    /** Drops the photo of [side], which is then the side to take. */
    fun onSidePhotoCleared(side: CoinSide) = _sidesState.update { state ->
        when (side) {
            CoinSide.OBVERSE -> state.copy(currentSide = side, obverseImage = null)
            CoinSide.REVERSE -> state.copy(currentSide = side, reverseImage = null)
        }
    }

    /** Swaps the capture mode, as the user's choice, and keeps it for the next time. */
    fun onSwapCaptureModeClicked() {
        val mode = when (captureModeState.value) {
            is CaptureModeOption.NoMaskManualCrop -> CaptureModeOption.CircleMaskAutoCrop(true)
            is CaptureModeOption.CircleMaskAutoCrop -> CaptureModeOption.NoMaskManualCrop(true)
        }
        _captureModeState.value = mode
        viewModelScope.launch {
            userSettingsRepository.setCaptureMode(
                when (mode) {
                    is CaptureModeOption.NoMaskManualCrop -> CaptureMode.NO_MASK_MANUAL_CROP
                    is CaptureModeOption.CircleMaskAutoCrop -> CaptureMode.CIRCLE_MASK_AUTO_CROP
                }
            )
        }
        onCloseTipsClicked()
    }

    /** The swap tips show until the user has closed them once. */
    fun onSwapButtonShown() {
        viewModelScope.launch {
            _isSwapTipsVisible.value = isSwapCameraModeAvailable && !snapTipsRepository.isCaptureModeTipsShown()
        }
    }

    fun onCloseTipsClicked() {
        _isSwapTipsVisible.value = false
        viewModelScope.launch { snapTipsRepository.setCaptureModeTipsShown() }
    }

    /** The snap tips sheet. */
    fun openGuidelines() {
        onCloseTipsClicked()
        navigate(CaptureCoinsSnapTipsDialogRoute)
    }

    /**
     * These keys read back state that was saved earlier. Renaming one drops the stored value, and
     * the default is used instead.
     */
    private companion object {
        const val SCREEN_VIEW_KEY = "VIEW_SCREEN"
        const val LAST_IMAGE_ORDER_KEY = "COINS_CAPTURE_MODE"
        const val SIDES_STATE_KEY = "COINS_SIDES_STATE"
    }

}
