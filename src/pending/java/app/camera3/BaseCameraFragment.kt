package app.camera3

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.hardware.SensorPrivacyManager
import android.net.Uri
import android.os.Process
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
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
import camera.permissions.CameraRationalAlertMessage
import camera.permissions.CameraRationalePermission
import camera.permissions.CameraSettingsAlertMessage
import camera.permissions.CameraSettingsPermission
import camera.permissions.PermissionListener
import camera.permissions.PermissionState
import com.google.android.material.checkbox.MaterialCheckBox
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base for camera screens that wires up camera permission handling, gallery picking, capture and
 * torch for a screen's view model.
 */
abstract class BaseCameraFragment<V : BaseCameraViewModel>(layoutId: Int) :
    BaseFragment<V>(layoutId),
    PermissionListener {

    /**
     * Resolved lazily through Koin on first access of cameraViewModel, not when the fragment is
     * built.
     */
    private val viewModelLazy: Lazy<CameraPermissionViewModel> = viewModel()

    val cameraViewModel: CameraPermissionViewModel get() = viewModelLazy.value
    val captureController = CameraCaptureController()

    override fun setupListeners() {
        FragmentResults.listenForResultAction(this, CameraRationalePermission) {
            showCameraRationale(
                fragment = this,
                cameraRationalAlertMessage = CameraRationalAlertMessage.CAMERA
            )
        }

        FragmentResults.listenForResultAction(this, CameraSettingsPermission) {
            handlePermissionResult(
                fragment = this,
                granted = it,
                cameraSettingsAlertMessage = CameraSettingsAlertMessage.CAMERA
            )
        }
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so state
            // is not observed while the screen is hidden.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeState(state = cameraViewModel)
                }
            }
        }
    }

    fun openGallery(fragment: Fragment) {
        permissionLauncher.launch("image/*")
    }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is created. A null Uri means the picker was cancelled, and nothing is
     * published.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { imageUri: Uri? ->
        if (imageUri != null) {
            viewModel.publishCapturedImage()
        }
    }

    /**
     * True only when the device has a camera privacy toggle and the camera op is not allowed. A
     * missing toggle or an op that cannot be resolved counts as not blocked.
     */
    fun isCameraBlocked(fragment: Fragment): Boolean {
        val context = fragment.requireContext()

        val manager: SensorPrivacyManager = context.getSystemService(SensorPrivacyManager::class.java)

        if (!manager.supportsSensorToggle(SensorPrivacyManager.Sensors.CAMERA)) {
            return false
        }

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
            appOps.noteOpNoThrow(op, Process.myUid(), context.packageName)
        } catch (e: Throwable) {
            AppOpsManager.MODE_IGNORED
        }

        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as blocked.
        return mode != AppOpsManager.MODE_ALLOWED
    }

    fun handlePermissionResult(
        fragment: Fragment,
        granted: Boolean,
        cameraSettingsAlertMessage: CameraSettingsAlertMessage
    ) {
        // A granted permission can still be blocked by the system camera toggle, so the toggle is
        // checked before reporting Granted.
        if (granted) {
            val newState =
                if (isCameraBlocked(fragment))
                    PermissionState.Blocked
                else PermissionState.Granted
            cameraViewModel.permissionState.update { newState }

        } else {
            val shouldShow =
                fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)

            // After a denial with no rationale to show, the system will not ask again, so the
            // settings dialog is shown instead. Both branches end in NoPermission.
            if (!shouldShow) {
                val manager = fragment.parentFragmentManager
                val dialog = AlertDialogFragment()
                dialog.arguments = bundleOf("AlertMessage" to cameraSettingsAlertMessage)
                dialog.show(manager, "AlertMessageDialog")
                cameraViewModel.permissionState.update {
                    PermissionState.NoPermission
                }
            } else {
                cameraViewModel.permissionState.update {
                    PermissionState.NoPermission
                }
            }
        }
    }

    fun showCameraRationale(
        fragment: BaseCameraFragment<*>,
        cameraRationalAlertMessage: CameraRationalAlertMessage
    ) {
        // This collector runs until the view is destroyed and shows a dialog on every NoPermission
        // emission while a rationale is due.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            cameraViewModel.permissionStateFlow.collect { state ->
                if (state == PermissionState.NoPermission &&
                    fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                ) {
                    val dialog = AlertDialogFragment()
                    dialog.arguments = bundleOf("AlertMessage" to cameraRationalAlertMessage)
                    dialog.show(fragment.parentFragmentManager, "AlertMessageDialog")
                }
            }
        }
        // If the permission is already held, state becomes Granted. Otherwise only the first call
        // clears the error and marks it asked, and later calls change nothing here.
        cameraViewModel.apply {
            when {
                PermissionUtils.hasPermission(
                    fragment.requireContext(),
                    Manifest.permission.CAMERA
                ) -> {
                    permissionState.update { PermissionState.Granted }
                }

                !isPermissionAsked.value -> {
                    clearError()
                    isPermissionAsked.value = true
                }
            }
        }
    }

    /**
     * A capture starts only when permission is Granted, no capture is in progress, and an output
     * file is available.
     */
    fun onCaptureClick() {
        if (cameraViewModel.permissionStateFlow.value == PermissionState.Granted) {
            val viewModel = this.viewModel
            val captureState = viewModel.captureState
            if (captureState.value == CaptureState.Idle) {
                val file = viewModel.getOutputFile()
                if (file != null) {
                    captureState.value = CaptureState.CapturePhoto(file)
                }
            }
        } else {
            cameraViewModel.clearError()
        }
    }

    fun setupTorchButton(torchBtn: MaterialCheckBox) {
        // Hidden when the camera has no flash unit.
        torchBtn.visibility =
            if (viewModel.hasTorch) View.VISIBLE else View.GONE

        torchBtn.setOnClickListener {
            val torchState = viewModel.torchEnabledState
            torchState.value = !torchState.value
        }
    }
}
