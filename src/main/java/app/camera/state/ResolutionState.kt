package app.camera.state

import android.util.Size

/**
 * Camera resolution state.
 */
sealed class ResolutionState {
    /**
     * A resolution is available.
     */
    data class Available(val resolution: Size) : ResolutionState()

    /**
     * No resolution is available.
     */
    data object Unavailable : ResolutionState()
}
