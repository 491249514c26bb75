/*
 * Runs a camera screen for photographing both sides of a coin, tying a live preview, the
 * permission overlay and the capture controls to the view model's flows. The view model is built
 * from a CaptureCoinTask read from the arguments bundle that newInstance creates under the key
 * "CaptureCoinTask". observeData collects every view-model flow while the view is at least STARTED
 * and redraws the mode mask, side previews, torch, zoom text and progress indicator. A Captured
 * result goes to the camera manager for processing and comes back through onImageProcessed. render
 * maps permission state to the blocked overlay, and the camera manager's objects are released in
 * onDestroyView, with its executor stopped in onDestroy.
 */
package coin.identifier.features.identification.ui.capture

import android.annotation.SuppressLint
import android.os.Build

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Fade
import androidx.transition.TransitionManager

import by.kirich1409.viewbindingdelegate.viewBinding

import app.camera3.BaseCameraFragment

import capture.CameraMode
import capture.CaptureCoinTask
import app.identification.CaptureCoinsViewModel
import coin.identifier.features.identification.data.model.CoinSide
import capture.DialogResults

import capturing.CaptureResult

import coin.identifier.R
import coin.identifier.features.identification.ui.databinding.FragmentCaptureCoinsBinding

import common.setResultListener

import app.navigation2.SnackbarUtils
import app.navigation2.listenForResultCallback
import extensions.setupBackNavigation

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import coin.identifier.core.navigation.route.subscription.SubscriptionSource as PaywallType
import coin.identifier.core.navigation.route.identification.CaptureCoinSource as ScreenSource

import camera.permissions.SecondaryResultKey.Companion.SECONDARY_KEY as CameraPermissionPrompt
import camera.permissions.PrimaryResultKey.Companion.PRIMARY_KEY as CameraPermissionRationale
import camera.permissions.PermissionState

import crop.CropRequestKeys

import viewext.loadImageMiddle
import views.setNumberText
import viewext.getRootInsets

class CaptureCoinsFragment :
    BaseCameraFragment<CaptureCoinsViewModel>(
        R.layout.fragment_capture_coins
    ) {
    /**
     * Uses the typed getParcelable on API 33 and later and the deprecated untyped form below that.
     * The key has to match the one newInstance writes. If the key is missing, getParcelable
     * returns null and null is what gets passed as the view model parameter.
     */
    override val viewModel: CaptureCoinsViewModel by viewModel {
        val arguments = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable("CaptureCoinTask", CaptureCoinTask::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<CaptureCoinTask>("CaptureCoinTask")
            }
        )
    }

    /**
     * The binding is made from requireView, so it can only be read while the fragment has a view.
     * Reading it before the view exists or after it is destroyed fails in requireView.
     */
    val binding by viewBinding { fragment: CaptureCoinsFragment ->
        FragmentCaptureCoinsBinding.bind(fragment.requireView())
    }

    /**
     * Both launchers use the RequestPermission contract and are registered as fields, that is,
     * during construction. registerForActivityResult must be called before the fragment reaches
     * CREATED. Their results go to the base class handlers onPermissionResult and
     * onSettingsResult.
     */
    override val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    override val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onSettingsResult(it)
        }

    /**
     * The executor is stopped here rather than in onDestroyView, so it outlives a view that is
     * torn down and rebuilt and is shut only when the fragment itself ends. The isShutdown check
     * skips the call when the executor is already stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        val executor = cameraManager.cameraExecutor
        if (!executor.isShutdown) {
            executor.shutdown()
        }
    }

    /**
     * Unbinds every use case and clears the references tied to the destroyed view. A new view
     * starts the camera again through startCameraPreview in setupViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val manager = cameraManager
        manager.cameraProvider?.unbindAll()
        manager.cameraProvider = null
        manager.preview = null
        manager.imageCapture = null
        manager.camera = null
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        super.observeData()
        observeCameraState(CameraPermissionPrompt, CameraPermissionRationale)
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels all child collectors when the view falls below STARTED and
            // relaunches them on return, so each flow is collected again after every restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The button's top icon offers the mode you are not in. Corners mode shows the
                    // corner guides with the mask icon, and Hole mode shows the hole region with
                    // the crop icon.
                    viewModel.cameraMode.collect { mode ->
                        when (mode) {
                            is CameraMode.Corners -> {
                                binding.holeRegionView.isVisible = false
                                binding.captureCornersView.isVisible = true
                                binding.swapCameraModeBtn.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.ic_swap_camera_mask,
                                    0,
                                    0
                                )
                            }
                            is CameraMode.Hole -> {
                                binding.holeRegionView.isVisible = true
                                binding.captureCornersView.isVisible = false
                                binding.swapCameraModeBtn.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.ic_swap_camera_crop,
                                    0,
                                    0
                                )
                            }
                        }
                    }
                }

                launch {
                    viewModel.lastGalleryImage.collect { image ->
                        binding.lastGalleryImage.loadImageMiddle(image) {}
                    }
                }

                launch {
                    // The torch is switched only when a camera is bound. If camera is null, the
                    // toggle still shows the value even though no light changes.
                    viewModel.isTorchEnabled.collect { value ->
                        cameraManager.camera?.cameraControl?.enableTorch(value)
                        binding.torchBtn.isChecked = value
                    }
                }

                launch {
                    // Each side preview shows its photo if one exists. An empty side is marked
                    // active only when it is the selected side. Example: the selected side is
                    // REVERSE, obverse has a photo and reverse has none, so obverse shows its
                    // image and reverse is drawn as active.
                    viewModel.sidesState.collect { captureMode ->
                        setNumberText(binding.textCoinNumber, captureMode.side.number)
                        binding.textCoinSide.setText(captureMode.side.titleRes)
                        binding.textCoinHelper.setText(captureMode.side.hintRes)
                        binding.imgPreviewObverse.run {
                            val cd = captureMode.obversePhoto
                            if (cd != null) {
                                setImage(cd.image)
                            } else {
                                // Set active/empty based on current selected side
                                setActiveState(captureMode.side == CoinSide.OBVERSE)
                            }
                        }
                        binding.imgPreviewReverse.run {
                            val cd = captureMode.reversePhoto
                            if (cd != null) {
                                setImage(cd.image)
                            } else {
                                // Set active/empty based on current selected side
                                setActiveState(captureMode.side == CoinSide.REVERSE)
                            }
                        }
                    }
                }

                launch {
                    // On Captured, the code shows progress, starts processing the file and at once
                    // reports Processing, so the view model replaces Captured while the work goes
                    // on. The processed image arrives later in the callback to onImageProcessed.
                    // Failed also keeps progress visible and passes the state back, leaving the
                    // view model to choose what comes next. Only Idle hides the indicator.
                    viewModel.captureResult.collect { state ->
                        when (state) {
                            is CaptureResult.Captured -> {
                                binding.captureProgressIndicator.isVisible = true
                                cameraManager.processImage(state.file) { processed ->
                                    viewModel.onImageProcessed(state, processed)
                                }
                                viewModel.onCaptureResult(CaptureResult.Processing)
                            }
                            is CaptureResult.Failed -> {
                                binding.captureProgressIndicator.isVisible = true
                                viewModel.onCaptureResult(state)
                            }
                            CaptureResult.Processing -> {
                                binding.captureProgressIndicator.isVisible = true
                            }
                            CaptureResult.Idle -> {
                                binding.captureProgressIndicator.isVisible = false
                            }
                        }
                    }
                }

                launch {
                    // Each message is cleared after its snackbar is shown. filterNotNull then
                    // skips the cleared value, so the same message is not shown twice.
                    viewModel.messageEvent.messages.filterNotNull().collect { message ->
                        SnackbarUtils.showSnackbar(this@CaptureCoinsFragment, message).show()
                        viewModel.messageEvent.clear()
                    }
                }

                launch {
                    // The zoom ratio is shown with an "x" prefix placed before whatever string
                    // form the value has.
                    cameraManager.zoomRatio.collect { zoom ->
                        binding.zoomValueText.text = "x$zoom"
                    }
                }

                launch {
                    // The 80 ms fade starts only when visibility actually changes. Repeated
                    // emissions of the same value just set isVisible again with no animation.
                    viewModel.isSwapTipsVisible.collect { isVisible ->
                        val isAlreadyVisible = binding.swapCameraModeTipsLayout.root.isVisible
                        if (isVisible != isAlreadyVisible) {
                            val transition = Fade().apply {
                                duration = 80
                            }
                            TransitionManager.beginDelayedTransition(
                                binding.root,
                                transition
                            )
                        }
                        binding.swapCameraModeTipsLayout.root.isVisible = isVisible
                    }
                }
            }
        }
    }

    override fun setupNavigation() {
        setupBackNavigation(this)
    }

    /**
     * Blocked and NoPermission both show the overlay, and only NoPermission offers the allow
     * button. Any other state leaves the overlay unchanged. Content is visible only for Granted,
     * and the torch button also needs viewModel.isTorchAvailable.
     */
    override fun render(state: PermissionState) = with(binding) {
        when (state) {
            is PermissionState.Blocked -> {
                blockedCameraContainer.isVisible = true
                blockedCameraTitle.setText(R.string.blocked_camera_title)
                blockedCameraDesc.setText(R.string.blocked_camera_description)
                allowCameraAccessBtn.isVisible = false
            }
            is PermissionState.NoPermission -> {
                blockedCameraContainer.isVisible = true
                blockedCameraTitle.setText(R.string.no_camera_permission_title)
                blockedCameraDesc.setText(R.string.no_camera_permission_identify_description)
                allowCameraAccessBtn.isVisible = true
            }
            is PermissionState.Granted -> {
                blockedCameraContainer.isVisible = false
                if (isCameraUnavailable()) {
                    // If permission is granted but the camera is unavailable, the shared
                    // permission state is switched to Blocked instead of notifying the view model,
                    // and the camera is not started.
                    permissionViewModel.cameraState.update { PermissionState.Blocked.instance }
                } else {
                    viewModel.onCameraGranted()
                }
            }
            else -> {}
        }

        val showContent = state is PermissionState.Granted
        coinInfoContainer.isVisible = showContent
        torchBtn.isVisible = showContent && viewModel.isTorchAvailable
    }

    /**
     * Intentionally left empty: a capture mode change needs no handling on this screen.
     */
    override fun onCaptureModeChanged(mode: Int) {}

    /**
     * Crop results and close-confirmation results go straight to the view model. A paywall result
     * counts only for CAMERA_RECOGNITION_LIMITS, and only when isShowInitiallyAndNotPurchased is
     * false; every other paywall result is ignored.
     */
    override fun setupFragmentResultListeners() {
        super.setupFragmentResultListeners()
        setResultListener(CropRequestKeys.RESULT) { result -> viewModel.onPhotoPreviewResult(result) }
        listenForResultCallback(DialogResults.TYPE_CLOSE_CAPTURE_CONFIRMATION) { status ->
            viewModel.onCloseConfirmationResult(status)
        }
        setResultListener(viewModel.paywallRouter.resultRequest()) { data ->
            if (data.type == PaywallType.CAMERA_RECOGNITION_LIMITS && !data.isShowInitiallyAndNotPurchased) {
                viewModel.onPaywallDismissed()
            }
        }
    }

    /**
     * Sizes the two spacer views to the top and bottom bar insets. The listener returns the insets
     * unconsumed, so child views still receive them.
     */
    override fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val barsInsets = view.getRootInsets(windowInsets)
            binding.statusBarSpace.updateLayoutParams { height = barsInsets.top }
            binding.navigationBarSpace.updateLayoutParams { height = barsInsets.bottom }
            windowInsets
        }
    }

    /**
     * Applies insets and starts the preview before wiring the controls. The swap button is shown
     * only when viewModel.isSwapCameraModeAvailable is true. Tapping the tips layout closes the
     * tips, while its highlight button opens the guidelines.
     */
    override fun setupViews() = with(binding) {
        applyWindowInsets()
        startCameraPreview(cameraPreviewView)
        closeBtn.setOnClickListener { onCloseClicked() }
        infoBtn.setOnClickListener { onInfoClicked(true) }
        lastGalleryImage.setOnClickListener { onGalleryClicked() }
        imgPreviewObverse.setOnClearSidePhotoClickListener { onClearObversePhotoClicked() }
        imgPreviewReverse.setOnClearSidePhotoClickListener { onClearReversePhotoClicked() }
        imgPreviewObverse.setOnEmptyPhotoClickListener { onObverseSideClicked() }
        imgPreviewReverse.setOnEmptyPhotoClickListener { onReverseSideClicked() }
        setupTorchButton(torchBtn)
        swapCameraModeBtn.setOnClickListener { onSwapClicked() }
        captureBtn.setOnClickListener { onCaptureClicked() }
        allowCameraAccessBtn.setOnClickListener { onAllowCameraAccessClicked() }
        swapCameraModeBtn.isVisible = viewModel.isSwapCameraModeAvailable
        swapCameraModeTipsLayout.root.setOnClickListener {
            viewModel.onCloseTipsClicked()
        }
        swapCameraModeTipsLayout.higlightSwapBtn.setOnClickListener {
            viewModel.openGuidelines()
        }
        showSwapCameraModeBtn()
    }

    companion object {
        /**
         * Builds only the arguments bundle, not the fragment. The key must match the one read by
         * the viewModel delegate, and id may be null.
         */
        fun newInstance(
            source: ScreenSource,
            id: String?,
        ) = bundleOf("CaptureCoinTask" to CaptureCoinTask(source, id))
    }
}
