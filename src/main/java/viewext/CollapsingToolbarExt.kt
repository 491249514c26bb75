/*
 * Raises the toolbar's elevation once the scroll offset passes its scrim trigger, and computes
 * that trigger from a height, the top inset and a margin.
 */
package viewext

import com.google.android.material.appbar.CollapsingToolbarLayout
import app.util.DensityConverter
import kotlin.math.abs
import app.util.dpToPx

fun CollapsingToolbarLayout.updateElevation(verticalOffset: Int) {
    val collapsedHeight = height - scrimVisibleHeightTrigger
    // Height 600 and trigger 200 give elevation from an offset magnitude of 400.
    if (abs(verticalOffset) >= collapsedHeight) {
        // Elevation dimension resource
        elevation = context.resources.getDimension(2131166056)
    } else {
        elevation = 0f
    }
}

fun CollapsingToolbarLayout.setScrimTriggerHeight(
    height: Int, insets: Int = getRootInsets().top
) {
    val from = DensityConverter.convert(dpToPx(8))
    // Zero or negative heights leave the trigger unchanged.
    if (height > 0) {
        scrimVisibleHeightTrigger = height + insets + from
    }
}
