package capturing

import java.io.File

/** A coin photo's capture as the capture screen shows it. */
sealed class CaptureResult {
    data object Idle : CaptureResult()

    /** The camera is asked to take the photo into [file]. */
    data class Captured(val file: File) : CaptureResult()

    data object Processing : CaptureResult()

    data class Failed(val message: String) : CaptureResult()
}
