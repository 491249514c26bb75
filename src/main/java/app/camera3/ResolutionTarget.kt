package app.camera3

import android.util.Size

/** What the camera setup asks the capture for: the camera's own size, or the ratio nearest the screen's. */
sealed class ResolutionTarget {
    data class Exact(val size: Size) : ResolutionTarget()

    /** [aspectRatio] is one of AspectRatio.RATIO_4_3 / RATIO_16_9. */
    data class Ratio(val aspectRatio: Int) : ResolutionTarget()
}

/** The camera's resolution under the setup's name. */
val app.camera.state.ResolutionState.Available.size: Size get() = resolution
