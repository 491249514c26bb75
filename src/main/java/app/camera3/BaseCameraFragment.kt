/*
 * Base for camera screens that ties three pieces together: the screen's own view model V (capture,
 * torch and gallery state), a shared CameraPermissionViewModel that holds the camera permission
 * state, and a CameraCaptureController that holds the bound camera. Permission results go through
 * handlePermissionResult, which sets the state to Granted, Blocked or NoPermission and may show a
 * settings dialog. showCameraRationale collects that state and shows a rationale dialog.
 * setupCamera waits for Granted before binding. A capture starts when onCaptureClick puts
 * CapturePhoto into the view model's captureState. observeCameraState, setupCamera and
 * showCameraRationale use viewLifecycleOwner, so they need a created view.
 */
package app.camera3

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.hardware.SensorPrivacyManager
import android.net.Uri
import android.os.Process
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.view.PreviewView
import camera.permissions.PrimaryResultKey
import camera.permissions.SecondaryResultKey
import camera.permissions.setupPermissionsData
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.camera.state.CaptureState
import app.dialog.AlertDialogFragment
import app.navigation2.FragmentResults
import app.navigation2.PermissionUtils
import base.BaseFragment
import camera.permissions.CameraPermissionViewModel
import camera.permissions.BaseResultKeyA as CameraRationalAlertMessage
import camera.permissions.CameraRationalePermission
import camera.permissions.BaseResultKeyB as CameraSettingsAlertMessage
import camera.permissions.CameraSettingsPermission
import camera.permissions.PermissionListener
import camera.permissions.PermissionState
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseCameraFragment<V : BaseCameraViewModel>(layoutId: Int) :
    BaseFragment<V>(layoutId),
    PermissionListener {

    /**
     * Resolved through Koin only when cameraViewModel is first read.
     */
    private val viewModelLazy: Lazy<CameraPermissionViewModel> = viewModel()

    val cameraViewModel: CameraPermissionViewModel get() = viewModelLazy.value
    /**
     * One controller per fragment instance; its executor thread is created along with the
     * fragment.
     */
    val captureController = CameraCaptureController()

    /**
     * Registers two fragment result listeners, one for the rationale key and one for the settings
     * key, before the subclass hooks run.
     */
    override fun setupListeners() {
        FragmentResults.listenForResultAction(this, CameraRationalePermission.instance) {
            showCameraRationale(
                fragment = this,
                cameraRationalAlertMessage = PrimaryResultKey.PRIMARY_KEY
            )
        }

        // The grant is re-read from the system instead of taken from the result, so access granted
        // in system settings moves the state to Granted or Blocked.
        FragmentResults.listenForResultAction(this, CameraSettingsPermission.instance) {
            handlePermissionResult(
                fragment = this,
                granted = PermissionUtils.hasPermission(requireContext(), Manifest.permission.CAMERA),
                cameraSettingsAlertMessage = SecondaryResultKey.SECONDARY_KEY
            )
        }
        // Subclass listeners are registered after the two permission listeners.
        setupFragmentResultListeners()
        setupNavigation()
    }

    override fun observeData() {
        super.observeData()
        // repeatOnLifecycle cancels the collection on stop, restarts it on start, and ends it when
        // the view is destroyed; observeState runs in its own child coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeState(state = cameraViewModel)
                }
            }
        }
    }

    fun openGallery(fragment: Fragment) {
        galleryLauncher.launch("image/*")
    }

    /**
     * Registered in a property initializer, so it is created while the fragment is constructed, as
     * the Activity Result API requires; a null URI, as when the picker is cancelled, changes
     * nothing.
     */
    val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { imageUri: Uri? ->
        if (imageUri != null) {
            viewModel.onPhotoSelectedFromGallery(imageUri.toString())
            // Runs after the subclass has handled the pick and publishes whatever
            // galleryImageRepository.getFile returns, not the URI itself.
            viewModel.publishCapturedImage()
        }
    }

    /**
     * Returns true only when the device has a camera privacy toggle and the camera app-op mode is
     * not MODE_ALLOWED; for example, a supported toggle with noteOpNoThrow returning MODE_IGNORED
     * gives true.
     */
    fun isCameraBlocked(fragment: Fragment): Boolean {
        val context = fragment.requireContext()

        val manager: SensorPrivacyManager = context.getSystemService(SensorPrivacyManager::class.java)

        // Without a sensor toggle there is nothing to block, so the result is false.
        if (!manager.supportsSensorToggle(SensorPrivacyManager.Sensors.CAMERA)) {
            return false
        }

        // A null or empty op name, or an exception, means no op to check, so the camera counts as
        // not blocked.
        val op = try {
            AppOpsManager.permissionToOp(Manifest.permission.CAMERA)
                ?.takeIf { it.isNotEmpty() } ?: return false
        } catch (e: Throwable) {
            Timber.e(e)
            return false
        }

        // An unreadable op mode counts as blocked
        val mode = try {
            val appOps =
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // noteOpNoThrow returns a mode instead of throwing when access is denied.
            appOps.noteOpNoThrow(op, Process.myUid(), context.packageName)
        } catch (e: Throwable) {
            AppOpsManager.MODE_IGNORED
        }

        // Any mode other than MODE_ALLOWED counts as blocked, including MODE_DEFAULT and
        // MODE_ERRORED.
        return mode != AppOpsManager.MODE_ALLOWED
    }

    /**
     * A grant becomes Granted, or Blocked when the privacy toggle is off. A denial becomes
     * NoPermission, and a settings dialog is shown when the system will not show its rationale.
     */
    fun handlePermissionResult(
        fragment: Fragment,
        granted: Boolean,
        cameraSettingsAlertMessage: CameraSettingsAlertMessage
    ) {
        if (granted) {
            val newState =
                if (isCameraBlocked(fragment))
                    PermissionState.Blocked.instance
                else PermissionState.Granted.instance
            // update replaces the state whatever it was before.
            cameraViewModel.permissionState.update { newState }

        } else {
            val shouldShow =
                fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)

            // After a denial, a false rationale answer means the system will not ask again, so the
            // dialog carrying cameraSettingsAlertMessage points the user to settings.
            if (!shouldShow) {
                val manager = fragment.parentFragmentManager
                val dialog = AlertDialogFragment()
                dialog.arguments = bundleOf("AlertMessage" to cameraSettingsAlertMessage)
                dialog.show(manager, "AlertMessageDialog")
                cameraViewModel.permissionState.update {
                    PermissionState.NoPermission.instance
                }
            } else {
                cameraViewModel.permissionState.update {
                    PermissionState.NoPermission.instance
                }
            }
        }
    }

    /**
     * Holds the current rationale collector, so that a repeated call cancels the earlier one and
     * dialogs are not shown twice.
     */
    private var rationaleJob: Job? = null

    fun showCameraRationale(
        fragment: BaseCameraFragment<*>,
        cameraRationalAlertMessage: CameraRationalAlertMessage
    ) {
        // This collector replaces any earlier one, runs until the view is destroyed and shows a
        // dialog on every NoPermission emission while a rationale is due.
        rationaleJob?.cancel()
        // Tied to the view lifecycle, so the collector ends when the view is destroyed.
        rationaleJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.permissionStateFlow.collect { state ->
                if (state == PermissionState.NoPermission.instance &&
                    fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                ) {
                    val dialog = AlertDialogFragment()
                    dialog.arguments = bundleOf("AlertMessage" to cameraRationalAlertMessage)
                    dialog.show(fragment.parentFragmentManager, "AlertMessageDialog")
                }
            }
        }
        // Runs after the collector has started. With permission held, the state becomes Granted.
        // If permission was not yet asked, the error is cleared and isPermissionAsked is set.
        // Otherwise nothing changes; for example, a second call after a denial only replaces the
        // collector.
        cameraViewModel.apply {
            when {
                PermissionUtils.hasPermission(
                    fragment.requireContext(),
                    Manifest.permission.CAMERA
                ) -> {
                    permissionState.update { PermissionState.Granted.instance }
                }

                !isPermissionAsked.value -> {
                    clearError()
                    isPermissionAsked.value = true
                }
            }
        }
    }

    /**
     * A capture starts only when permission is Granted, captureState is Idle and getOutputFile
     * returns a file. Idle stays unset until a finished capture is saved, so clicks during a
     * capture do nothing. Without permission, the error is cleared instead.
     */
    fun onCaptureClick() {
        if (cameraViewModel.permissionStateFlow.value == PermissionState.Granted.instance) {
            val viewModel = this.viewModel
            val captureState = viewModel.captureState
            if (captureState.value == CaptureState.Idle) {
                val file = viewModel.getOutputFile()
                if (file != null) {
                    // onCaptureStateChanged later turns CapturePhoto into Capturing.
                    captureState.value = CaptureState.CapturePhoto(file)
                }
            }
        } else {
            cameraViewModel.clearError()
        }
    }

    /**
     * The button is hidden without a flash unit. A click flips torchEnabledState without reading
     * the checkbox's own checked state.
     */
    fun setupTorchButton(torchBtn: MaterialCheckBox) {
        torchBtn.visibility =
            if (viewModel.hasTorch) View.VISIBLE else View.GONE

        torchBtn.setOnClickListener {
            val torchState = viewModel.torchEnabledState
            torchState.value = !torchState.value
        }
    }

    // The members below are the ones the two camera screens call under their own names (the capture
    // screen and the user photo screen come from other versions of this base); each goes to the
    // base's own work above.

    private val cameraPermissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { onPermissionResult(it) }

    /** The camera permission request: the capture screen registers its own as permissionLauncher. */
    open val permissionLauncher: ActivityResultLauncher<String> get() = rationaleFlow

    /** The same request under the user photo screen's name, which registers its own. */
    override val rationaleFlow: ActivityResultLauncher<String> get() = cameraPermissionRequest

    /** The launcher a screen keeps for the system settings round trip (none by default). */
    open val settingsLauncher: ActivityResultLauncher<String>? = null

    val permissionViewModel: CameraPermissionViewModel get() = cameraViewModel
    val cameraManager: CameraCaptureController get() = captureController

    /**
     * Stays SECONDARY_KEY until observeCameraState replaces it; onPermissionResult passes it on.
     */
    private var settingsAlertMessage: CameraSettingsAlertMessage = SecondaryResultKey.SECONDARY_KEY

    /**
     * Every result of the permission request, and every settings result, goes through
     * handlePermissionResult with the stored settings message.
     */
    fun onPermissionResult(granted: Boolean) = handlePermissionResult(this, granted, settingsAlertMessage)

    fun onSettingsResult(granted: Boolean) = onPermissionResult(granted)

    /**
     * Shows the permission state through [updateStatus] and asks for the camera once (or explains
     * why first, with [rationaleMessage]); [settingsMessage] is shown when the system will not ask
     * again.
     */
    fun observeCameraState(settingsMessage: CameraSettingsAlertMessage, rationaleMessage: CameraRationalAlertMessage) {
        // Set before the request can run, so a denial shows this message.
        settingsAlertMessage = settingsMessage
        // setupPermissionsData gets this fragment in both parameters and runs in the view's
        // lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch { setupPermissionsData(this@BaseCameraFragment, this@BaseCameraFragment, rationaleMessage) }
        showCameraRationale(this, rationaleMessage)
    }

    /**
     * Uses the default settings message.
     */
    fun showCameraRationale(cameraRationaleKey: CameraRationalAlertMessage) =
        observeCameraState(SecondaryResultKey.SECONDARY_KEY, cameraRationaleKey)

    /** The capture screen's name for [updateStatus]. */
    open fun render(state: PermissionState) {}

    /**
     * Forwards each permission state to render, which does nothing unless overridden.
     */
    override fun updateStatus(state: PermissionState) = render(state)

    fun isCameraBlocked() = isCameraBlocked(this)

    fun isCameraUnavailable() = isCameraBlocked(this)

    /**
     * Launches the launcher that permissionLauncher resolves to. By default that is
     * cameraPermissionRequest, reached through rationaleFlow, whose result goes to
     * onPermissionResult.
     */
    fun requestCameraPermission() = permissionLauncher.launch(Manifest.permission.CAMERA)

    fun onAllowCameraAccessClicked() = requestCameraPermission()

    fun openGallery() = openGallery(this)

    fun onGalleryClicked() = openGallery(this)

    fun captureImage() = onCaptureClick()

    fun onCaptureClicked() = onCaptureClick()

    /** Back from the close button goes the way of the back key: to the view model. */
    fun onCloseClicked() = viewModel.onStart()

    /**
     * Binds the camera's preview and capture to this screen once the camera permission is granted
     * (no camera opens without it) and the camera provider is ready.
     */
    fun setupCamera(previewView: PreviewView) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until Granted appears; while Blocked or NoPermission it keeps waiting, and
            // if the view is destroyed first the coroutine is cancelled and nothing is bound.
            cameraViewModel.permissionStateFlow.first { it == PermissionState.Granted.instance }
            setupCameraCoroutine(previewView, null)
        }
    }

    fun startCameraPreview(previewView: PreviewView) = setupCamera(previewView)

    /** Focuses the bound camera on the middle of the preview. */
    fun focusCamera() {
        // With a 1×1 surface, the point (0.5, 0.5) is the centre in normalized coordinates.
        val point = SurfaceOrientedMeteringPointFactory(1f, 1f).createPoint(0.5f, 0.5f)
        // With no camera bound, the calls are skipped and no focus happens.
        captureController.camera?.cameraControl?.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
    }

    override fun loadViews() {
        super.loadViews()
        // setupViews runs after the base views have loaded.
        setupViews()
    }

    /** The screen's views; runs when the view is created. */
    open fun setupViews() {}

    open fun applyWindowInsets() {}

    /**
     * Empty hooks; setupFragmentResultListeners and setupNavigation are called at the end of
     * setupListeners.
     */
    open fun setupFragmentResultListeners() {}

    open fun setupNavigation() {}

    open fun onCaptureModeChanged(mode: Int) {}
}
