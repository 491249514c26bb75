package camera.permissions

import androidx.activity.result.ActivityResultLauncher

/**
 * Receives permission state changes and supplies the launcher used for the rationale flow.
 * (Kotlin, so that the camera screens can override the launcher as a property.)
 */
interface PermissionListener {
    fun updateStatus(state: PermissionState)

    val rationaleFlow: ActivityResultLauncher<String>
}
