/*
 * Keeps a zoom level that each pinch step multiplies, clamps and reports to the callback.
 */
package ui.zoom

import android.view.ScaleGestureDetector

class ZoomScaleListener(
    private val minZoom: Float,
    private val maxZoom: Float,
    private val scaleCallback: (Float) -> Unit,
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    private var zoom: Float = 1.0F

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        zoom *= detector.scaleFactor
        // E.g. 3.0 times 1.5 with maxZoom 4 gives 4.
        zoom = zoom.coerceIn(minZoom, maxZoom)

        scaleCallback.invoke(zoom)
        return true
    }
}
