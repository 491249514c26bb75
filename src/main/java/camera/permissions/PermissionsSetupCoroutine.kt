/*
 * Links a camera fragment to its view model while the view is at least STARTED, with one coroutine
 * forwarding each permission state to the fragment and another turning Camera error events into a
 * rationale dialog or a direct permission request. repeatOnLifecycle cancels both when the view
 * falls below STARTED and restarts them on return.
 */
package camera.permissions

import android.Manifest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.camera3.BaseCameraFragment
import androidx.core.os.bundleOf
import app.dialog.AlertDialogFragment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

suspend fun setupPermissionsData(
    fragment: BaseCameraFragment<*>,
    alternateFragment: BaseCameraFragment<*>,
    resultKey: BaseResultKeyA
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
            alternateFragment.cameraViewModel
                .permissionStateFlow
                .collect { status ->
                    alternateFragment.updateStatus(status)
                }
        }
        launch {
            alternateFragment.cameraViewModel
                .errorStateFlow
                .filterNotNull()
                .collect { state ->
                    when (state) {
                        is CameraState.Camera -> {
                            when {
                                // True once the user has denied an earlier request, per the
                                // platform API.
                                fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                                    // explain the permission in a dialog, else ask for it right away
                                    val parentFragmentManager = fragment.parentFragmentManager
                                    val dialog = AlertDialogFragment()
                                    // Subclasses parcel as one marker int and restore their shared
                                    // companion instance.
                                    dialog.arguments = bundleOf("AlertMessage" to resultKey)
                                    dialog.show(parentFragmentManager, "AlertMessageDialog")
                                }
                                else -> {
                                    alternateFragment.permissionLauncher.launch(Manifest.permission.CAMERA)
                                }
                            }
                            // Clearing the event stops the latest-value replay from prompting
                            // again when collection restarts, while other CameraState types are
                            // left in place.
                            alternateFragment.cameraViewModel.errorState.value = null
                        }
                    }
                }
        }
    }
}
