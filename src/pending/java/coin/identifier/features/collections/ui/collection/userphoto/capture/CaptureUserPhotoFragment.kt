/*
 * Runs a camera screen for taking a user photo. Two permission launchers pass their boolean
 * results to the view model. While the view is at least STARTED, four coroutines collect view
 * model flows (last gallery image, torch flag, capture state, errors) and push each value into
 * views or the shared camera controller. renderState switches the blocked-camera panel and torch
 * button for each CameraState. A capture moves from Capturing, through takePhoto, to Captured, and
 * the progress indicator stays visible until the state returns to Idle. Camera references are
 * released in onDestroyView, and the camera executor is shut down in onDestroy.
 */
package coin.identifier.features.collections.ui.collection.userphoto.capture

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import base.BaseFragment
import camerastate.CameraState
import camerastate.CameraType
import camerastate.DefaultCameraInstructions
import capture.CaptureState
import coin.identifier.R
import coin.identifier.features.collections.ui.databinding.FragmentCaptureUserPhotoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import uiext.errorSnackbar
import uiext.initCamera
import uimodel.ErrorState
import uimodel.GalleryImage
import userphoto.CapturePhotoListenerImpl
import userphoto.CaptureUserPhotoViewModel
import viewext.getRootInsets
import viewext.loadImageMiddle
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.activity.result.contract.ActivityResultContracts

class CaptureUserPhotoFragment :
    BaseFragment<CaptureUserPhotoViewModel>(
        R.layout.fragment_capture_user_photo
    ) {

    override val viewModel: CaptureUserPhotoViewModel by viewModel()
    val binding by viewBinding(FragmentCaptureUserPhotoBinding::bind)

    /**
     * The grant result is not handled here; the view model decides what follows from it.
     */
    override val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> viewModel.onPermissionResult(granted) }

    /**
     * Requests a single runtime permission, and the boolean result goes to onGalleryResult rather
     * than onPermissionResult.
     */
    override val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> viewModel.onGalleryResult(granted) }

    /**
     * collect suspends until its flow ends, so each observer gets its own coroutine and the four
     * run side by side; cancelling the scope stops all of them together.
     */
    inner class SetupDataCollector(
        private val fragment: CaptureUserPhotoFragment,
        private val scope: CoroutineScope
    ) {
        fun collectAll() {
            scope.launch { GalleryImageObserver(fragment).observe() }
            scope.launch { TorchStateObserver(fragment).observe() }
            scope.launch { CaptureStateObserver(fragment).observe() }
            scope.launch { ErrorObserver(fragment).observe() }
        }
    }

    inner class GalleryImageObserver(private val fragment: CaptureUserPhotoFragment) {
        suspend fun observe() {
            fragment.viewModel.lastGalleryImage.collect(GalleryImageCollector(fragment))
        }
    }

    inner class GalleryImageCollector(
        private val fragment: CaptureUserPhotoFragment
    ) : kotlinx.coroutines.flow.FlowCollector<GalleryImage?> {
        override suspend fun emit(image: GalleryImage?) {
            binding.lastGalleryImage.loadImageMiddle(image)
        }
    }

    inner class TorchStateObserver(private val fragment: CaptureUserPhotoFragment) {
        suspend fun observe() {
            fragment.viewModel.isTorchEnabled.collect(TorchStateCollector(fragment))
        }
    }

    inner class TorchStateCollector(
        private val fragment: CaptureUserPhotoFragment
    ) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
        /**
         * controller.camera is null before the camera is bound and after onDestroyView, and then
         * only the button state follows the flag.
         */
        override suspend fun emit(enabled: Boolean) {
            fragment.controller.camera?.cameraControl?.enableTorch(enabled)
            binding.torchBtn.isChecked = enabled
        }
    }

    inner class CaptureStateObserver(private val fragment: CaptureUserPhotoFragment) {
        suspend fun observe() {
            fragment.viewModel.captureState.collect(CaptureStateCollector(fragment))
        }
    }

    inner class CaptureStateCollector(
        private val fragment: CaptureUserPhotoFragment
    ) : kotlinx.coroutines.flow.FlowCollector<CaptureState> {
        /**
         * All four CaptureState cases are listed, so the when is exhaustive and the indicator
         * stays hidden only in Idle.
         */
        override suspend fun emit(uiState: CaptureState) {
            when (uiState) {
                is CaptureState.Capturing -> {
                    binding.captureProgressIndicator.isVisible = true

                    // The photo result comes back through CapturePhotoListenerImpl, which gets
                    // this fragment and the Capturing state carrying the target image.
                    fragment.controller.takePhoto(
                        uiState.image,
                        CapturePhotoListenerImpl(fragment, uiState)
                    )

                    // Set right after takePhoto is called, without waiting for the listener, so
                    // the same Capturing value is not acted on twice.
                    fragment.viewModel.updateCaptureState(CaptureState.Captured)
                }

                is CaptureState.Success -> {
                    binding.captureProgressIndicator.isVisible = true
                    // The Success state is handed back to the view model unchanged while the
                    // indicator stays on.
                    fragment.viewModel.updateCaptureState(uiState)
                }

                CaptureState.Captured -> {
                    binding.captureProgressIndicator.isVisible = true
                }

                CaptureState.Idle -> {
                    binding.captureProgressIndicator.isVisible = false
                }
            }
        }
    }

    inner class ErrorObserver(private val fragment: CaptureUserPhotoFragment) {
        suspend fun observe() {
            // filterNotNull skips null values, so only actual errors reach the collector.
            fragment.viewModel.errorEvent.error.filterNotNull().collect(ErrorCollector(fragment))
        }
    }

    inner class ErrorCollector(
        private val fragment: CaptureUserPhotoFragment
    ) : kotlinx.coroutines.flow.FlowCollector<ErrorState> {
        override suspend fun emit(error: ErrorState) {
            // Each error is shown as a snackbar, and then dismiss is called on the event.
            fragment.errorSnackbar(error).show()
            fragment.viewModel.errorEvent.dismiss()
        }
    }

    override fun renderState(state: CameraState) {
        when (state) {
            is CameraState.Blocked -> {
                binding.blockedCameraContainer.isVisible = true
                binding.blockedCameraTitle.setText(R.string.blocked_camera_title)
                binding.blockedCameraDesc.setText(R.string.blocked_camera_description)
                // The allow button is hidden in Blocked and shown only for NoPermission, where
                // tapping it can still ask for access.
                binding.allowCameraAccessBtn.isVisible = false
            }

            is CameraState.NoPermission -> {
                binding.blockedCameraContainer.isVisible = true
                binding.blockedCameraTitle.setText(R.string.no_camera_permission_title)
                binding.blockedCameraDesc.setText(R.string.no_camera_permission_capture_description)
                binding.allowCameraAccessBtn.isVisible = true
            }

            is CameraState.Granted -> {
                binding.blockedCameraContainer.isVisible = false
                if (isAttachedToTheScreen()) {
                    getCameraState().state.update { CameraState.Blocked }
                }
            }
        }

        // Runs after every branch, so the torch button shows only when access is Granted and
        // hasFlash is true, and is hidden in the other two states.
        binding.torchBtn.isVisible = state is CameraState.Granted && viewModel.hasFlash
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor belongs to the controller, which outlives the view, so it is shut down only
        // once the whole fragment is destroyed.
        val cameraExecutor = controller.cameraExecutor
        if (!cameraExecutor.isShutdown) {
            cameraExecutor.shutdown()
        }
    }

    override fun onVisibilityChanged(isVisible: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the camera and drop the references held by the controller
        val cameraController = controller
        // unbindAll must come before the fields are cleared, because after this the provider
        // reference is gone.
        cameraController.cameraProvider?.unbindAll()
        cameraController.cameraProvider = null
        cameraController.preview = null
        cameraController.imageCapture = null
        cameraController.camera = null
    }

    @SuppressLint("SetTextI18n")
    override fun setupData() {
        super.setupData()

        // Instructions are requested before the collectors start.
        showCameraInstructions(CameraType.USER_PHOTO, DefaultCameraInstructions)

        viewLifecycleOwner.lifecycleScope.launch {
            // Tied to viewLifecycleOwner, so collection stops when the view goes below STARTED or
            // is destroyed, and starts again with fresh collectors when the view returns to
            // STARTED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                SetupDataCollector(this@CaptureUserPhotoFragment, this).collectAll()
            }
        }
    }

    override fun setupWindowInsets() {
        val root = binding.root

        // The root insets drive two spacer views, so content stays clear of the system bars while
        // the screen is full screen.
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val systemBars = v.getRootInsets(insets)

            binding.statusBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                // For example, a 63 px status bar inset gives a 63 px tall statusBarSpace.
                height = systemBars.top
            }

            binding.navigationBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = systemBars.bottom
            }

            // The insets are returned without being consumed, so child views still receive them.
            insets
        }
    }

    override fun setupListeners() {
        // Insets, zoom and listeners are set up first, and setupFullScreen runs last.
        setupWindowInsets()

        setupPinchToZoom(binding.cameraPreviewView)

        binding.captureBtn.setOnClickListener {
            this.onCaptureClicked(it)
        }

        // The torch button is set up by a shared helper; TorchStateCollector then keeps its
        // checked state in sync with isTorchEnabled.
        setupTorchButton(binding.torchBtn)

        binding.lastGalleryImage.setOnClickListener {
            this.onGalleryClicked(it)
        }

        binding.closeBtn.setOnClickListener {
            this.onCloseClicked(it)
        }

        binding.allowCameraAccessBtn.setOnClickListener {
            this.onAllowCameraClicked(it)
        }

        setupFullScreen()
    }

    /**
     * Camera setup is delegated to initCamera, which gets this fragment.
     */
    override fun setupCamera() = initCamera(this)
}
