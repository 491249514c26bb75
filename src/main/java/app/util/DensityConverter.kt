package app.util

import kotlin.math.roundToInt

object DensityConverter {
    /** Rounds a size in pixels, such as one from [dpToPx], to whole pixels: 2.5f gives 3. */
    fun convert(px: Float): Int = px.roundToInt()
}
