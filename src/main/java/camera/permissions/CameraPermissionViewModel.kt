/*
 * Holds the camera screen's permission and error state, where collectors read the read-only flows
 * while setup code writes errorState and resets it to null once an event is handled.
 */
package camera.permissions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.navigation2.asStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CameraPermissionViewModel(savedState: SavedStateHandle) : BaseViewModel() {
    val isPermissionAsked = savedState.asStateFlow(scope = viewModelScope, "IS_CAMERA_PERMISSION_ASKED", false)

    val permissionState : MutableStateFlow<PermissionState> =
        MutableStateFlow(PermissionState.NoPermission.instance)

    /**
     @return a [Flow] containing information about the permissionState
     */
    val permissionStateFlow: StateFlow<PermissionState> = permissionState.asStateFlow()

    /**
     * Null means no pending event, and the setup collector skips nulls.
     */
    val errorState : MutableStateFlow<CameraState?> = MutableStateFlow(null)

    /**
     @return a [Flow] containing information about the errorState
     */
    val errorStateFlow: Flow<CameraState?> = errorState.asStateFlow()

    /**
     * Emits Camera rather than null, so the setup collector treats it as a new request and prompts
     * for the permission again.
     */
    fun clearError() {
        errorState.update { CameraState.Camera.instance }
    }

    /** The permission state under the capture screen's name. */
    val cameraState: MutableStateFlow<PermissionState> get() = permissionState
}
