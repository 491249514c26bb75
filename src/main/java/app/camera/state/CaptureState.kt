package app.camera.state

import java.io.File

/**
 * Capture state.
 */
sealed class CaptureState {
    /**
     * Camera is idle.
     */
    data object Idle : CaptureState()

    /**
     * Camera is capturing photo.
     */
    data object Capturing : CaptureState()

    /**
     * Photo capture with its file.
     */
    data class CapturePhoto(val file: File) : CaptureState()

    /**
     * Capture finished with its file.
     */
    data class CaptureFinished(val file: File) : CaptureState()
}
