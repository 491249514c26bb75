/*
 * Runs a camera screen that shows a live preview, captures a photo into a file, shows the latest
 * captured image as a thumbnail, toggles the torch and reacts to camera permission states. The
 * base camera fragment calls observeData, loadViews and updateStatus, while the view model's flows
 * drive the UI and the photo capture through the shared captureController. A capture request goes
 * from CapturePhoto to Capturing, and then to CaptureFinished when the controller's callback
 * fires. The camera objects are released in onDestroyView, and the controller's executor is shut
 * down only in onDestroy.
 */
package app.capture.userphoto

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import app.camera.state.CaptureState
import app.camera3.BaseCameraFragment
import app.navigation2.applyForwardTransitions
import app.navigation2.showSnackbar
import app.requestkey.NavigationRoute
import by.kirich1409.viewbindingdelegate.viewBinding
import camera.permissions.PermissionState
import camera.permissions.PrimaryResultKey
import coin.identifier.features.collections.ui.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import viewext.getRootInsets
import viewext.loadImageMiddle
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class CaptureUserPhotoFragment :
    BaseCameraFragment<CaptureUserPhotoViewModel>(
        R.layout.fragment_capture_user_photo
    ) {

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        // The base setup runs first, then the rationale for the primary permission key is shown,
        // before any collectors start.
        super.observeData()
        showCameraRationale(cameraRationaleKey = PrimaryResultKey.PRIMARY_KEY)

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors run only while the view is at least STARTED and are cancelled when it
            // stops, so each flow is collected again after every restart. Each one is in its own
            // launch so that one suspended collect does not block the others.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.capturedImage.collect { image ->
                        binding.lastGalleryImage.loadImageMiddle(image)
                    }
                }

                launch {
                    viewModel.torchEnabled.collect { enabled ->
                        captureController.cameraSelector?.cameraControl?.enableTorch(enabled)
                        // The checkbox follows the state even when no camera is bound yet and the
                        // enableTorch call above is skipped because cameraSelector or its control
                        // is null.
                        binding.torchBtn.isChecked = enabled
                    }
                }

                launch {
                    viewModel.captureStateFlow.collect { state ->
                        when (state) {
                            CaptureState.Idle -> binding.captureProgressIndicator.isVisible = false
                            CaptureState.Capturing -> binding.captureProgressIndicator.isVisible = true
                            is CaptureState.CapturePhoto -> {
                                binding.captureProgressIndicator.isVisible = true
                                // The callback passes the same file back to the view model as
                                // CaptureFinished, so the finished state names the file that was
                                // requested.
                                captureController.captureImage(
                                    file = state.file,
                                    onCaptureCallback = {
                                        viewModel.onCaptureStateChanged(CaptureState.CaptureFinished(state.file))
                                    },
                                )
                                // Moving to Capturing straight after the request means a later
                                // collection, such as one after a restart, sees Capturing and not
                                // CapturePhoto, so the same capture is not started twice.
                                viewModel.updateCaptureState(CaptureState.Capturing)
                            }

                            is CaptureState.CaptureFinished -> {
                                // The indicator stays visible and the finished state is handed
                                // back to the view model, which decides what follows.
                                binding.captureProgressIndicator.isVisible = true
                                viewModel.updateCaptureState(state)
                            }
                        }
                    }
                }

                launch {
                    // Null values are skipped, and each message is cleared after it is shown so
                    // that collecting again after a restart does not show it a second time.
                    viewModel.snackBarEvents.messages.filterNotNull().collect {
                        showSnackbar(it).show()
                        viewModel.snackBarEvents.clear()
                    }
                }
            }
        }
    }

    /**
     * The binding is built from requireView, so it can only be read between view creation and view
     * destruction.
     */
    private val binding by viewBinding { fragment: CaptureUserPhotoFragment -> val view = fragment.requireView()
        // Every view of the layout must be present, the first missing one is reported by its id
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The views that are checked but not kept still have to exist, or the binding fails with
        // their resource name.
        requireChild<AppCompatImageView>(R.id.back)
        val allowCameraAccessBtn = requireChild<MaterialButton>(R.id.allowCameraAccessBtn)
        val blockedCameraContainer = requireChild<LinearLayout>(R.id.blockedCameraContainer)
        val hintText = requireChild<TextView>(R.id.hint_text)
        val statusText = requireChild<TextView>(R.id.status_1)
        requireChild<View>(R.id.status_container)
        requireChild<Space>(R.id.spacer_1)
        val cameraPreviewView = requireChild<PreviewView>(R.id.cameraPreviewView)
        val previewCard = requireChild<MaterialCardView>(R.id.preview_card)
        requireChild<View>(R.id.image_capture2_overlay)
        val captureProgressIndicator = requireChild<CircularProgressIndicator>(R.id.captureProgressIndicator)
        val captureButton = requireChild<MaterialButton>(R.id.capture_button)
        val lastGalleryImage = requireChild<ShapeableImageView>(R.id.lastGalleryImage)
        val navigationBarSpace = requireChild<Space>(R.id.navigationBarSpace)
        val statusBarSpace = requireChild<Space>(R.id.statusBarSpace)
        requireChild<AppCompatImageView>(R.id.capture5)
        requireChild<View>(R.id.focus)
        val torchBtn = requireChild<MaterialCheckBox>(R.id.torchBtn)

        // The cast fails with a ClassCastException if the layout root is not a ConstraintLayout.
        CameraCaptureBinding(
            root = view as ConstraintLayout,
            allowCameraAccessBtn = allowCameraAccessBtn,
            blockedCameraContainer = blockedCameraContainer,
            hintText = hintText,
            statusText = statusText,
            cameraPreviewView = cameraPreviewView,
            previewCard = previewCard,
            captureProgressIndicator = captureProgressIndicator,
            captureButton = captureButton,
            lastGalleryImage = lastGalleryImage,
            navigationBarSpace = navigationBarSpace,
            statusBarSpace = statusBarSpace,
            torchBtn = torchBtn,
        )
    }

    /**
     * The view model instance comes from Koin.
     */
    override val viewModel: CaptureUserPhotoViewModel by viewModel()

    override fun setupComponents() {
        applyForwardTransitions()
    }

    /**
     * The UI is mapped from the permission state. Blocked hides the allow button, because a prompt
     * can no longer help, and points the user to settings. NoPermission shows the button so a new
     * prompt can be requested.
     */
    override fun updateStatus(state: PermissionState) {
        binding.apply {
            when (state) {
                is PermissionState.Blocked -> {
                    blockedCameraContainer.isVisible = true
                    statusText.setText(R.string.camera_permission_required_go_to_settings)
                    hintText.setText(R.string.you_can_grant_permission_to_camera_by_going_to_settings)
                    allowCameraAccessBtn.isVisible = false
                }

                is PermissionState.NoPermission -> {
                    blockedCameraContainer.isVisible = true
                    statusText.setText(R.string.camera_permission_required)
                    hintText.setText(R.string.for_you_to_take_pictures_and_transact)
                    allowCameraAccessBtn.isVisible = true
                }

                is PermissionState.Granted -> {
                    blockedCameraContainer.isVisible = false

                    // When permission is reported as granted but the camera is still blocked, the
                    // shared permission state is changed to Blocked, so the blocked UI takes over.
                    if (this@CaptureUserPhotoFragment.isCameraBlocked()) {
                        cameraViewModel.permissionState.update { PermissionState.Blocked.instance }
                    }
                }
            }
            // The torch is shown only when permission is granted and the device has a torch, in
            // every state.
            torchBtn.isVisible = state is PermissionState.Granted && viewModel.hasTorch
        }
    }


    /**
     * The launcher is registered during construction because activity result launchers must be
     * registered before the fragment is created. Each result is forwarded to onPermissionResult.
     */
    override val rationaleFlow: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onPermissionResult(granted)
        }


    override fun initViews() {
        // Size the spacers to the system bars now and on every insets change
        val insets = binding.root.getRootInsets(typeMask = 519)
        binding.apply {
            statusBarSpace.updateLayoutParams {
                height = insets.top
            }
            navigationBarSpace.updateLayoutParams {
                height = insets.bottom
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val currentInsets = view.getRootInsets(windowInsets, 519)
            binding.apply {
                statusBarSpace.updateLayoutParams {
                    height = currentInsets.top
                }
                navigationBarSpace.updateLayoutParams {
                    height = currentInsets.bottom
                }
            }
            // The insets are returned without being consumed, so the child views still receive
            // them.
            windowInsets
        }
    }

    override fun loadViews() {
        // The spacers are sized before the camera and the click handlers are set up.
        initViews()

        binding.apply {
            setupCamera(cameraPreviewView)
            captureButton.setOnClickListener { captureImage() }
            setupTorchButton(torchBtn)
            lastGalleryImage.setOnClickListener { openGallery() }
            previewCard.setOnClickListener { focusCamera() }
            allowCameraAccessBtn.setOnClickListener { requestCameraPermission() }
        }
        // The view model is asked to publish the captured image so the thumbnail collector has a
        // value to load.
        viewModel.publishCapturedImage()
    }

    /**
     * This screen handles no navigation routes.
     */
    override fun navigateTo(args: NavigationRoute) = Unit
    override fun onDestroyView() {
        super.onDestroyView()
        captureController.apply {
            // All camera use cases are unbound and the controller's references are dropped, so a
            // recreated view builds fresh ones and the destroyed view is not kept alive.
            cameraProvider?.unbindAll()
            cameraProvider = null
            imageCapture = null
            cameraSelector = null
            preview = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor lives until the fragment itself is destroyed, so it survives view
        // recreation. The check skips shutting down an executor that is already shut down.
        val executor = captureController.executor
        if (!executor.isShutdown) {
            executor.shutdown()
        }
    }
}
