/*
 * Result of a camera query: a size, or an integer error code.
 */
package app.camera3

import android.util.Size

sealed class CameraResult {
    class SizeResult(val size: Size) : CameraResult()

    class ErrorResult(val code: Int) : CameraResult()
}
