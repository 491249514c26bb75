/*
 * Turns AppBarLayout scroll offsets into expanded or collapsed callbacks. The callback fires only
 * when the state actually changes, not on every offset.
 */
package ui.appbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs

class ExpandedStateListener(private val onExpandedStateChanged: (Boolean) -> Unit) :
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as expanded, so nothing is reported until the bar first collapses.
     */
    private var isExpanded = true

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset is ignored if the first child is not a CollapsingToolbarLayout.
        val collapsingToolbarLayout = appBarLayout.getChildAt(0) as? CollapsingToolbarLayout ?: return
        // The collapse point is where the scrim appears. Example: height 600 and trigger 200 give
        // 400. An offset of -400 collapses, and -399 expands again.
        val scrollRange = collapsingToolbarLayout.height - collapsingToolbarLayout.scrimVisibleHeightTrigger

        if (abs(verticalOffset) >= scrollRange && isExpanded) {
            isExpanded = false
            onExpandedStateChanged(false)
        } else if (abs(verticalOffset) < scrollRange && !isExpanded) {
            isExpanded = true
            onExpandedStateChanged(true)
        }
    }
}
