/*
 * On each insets dispatch, sets the fragment's scroll view bottom padding to the bottom inset for
 * type mask 519, and keeps the left, top and right padding as they were.
 */
package nomatches

import android.view.View
import windowinsets.getInsetsOrNone
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class InsetsListener(private val fragment: ObjectNoMatchesFragment) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val insets = view.getInsetsOrNone(windowInsets, 519)
        with(ObjectNoMatchesFragment.Companion) {
            val nestedScrollView = fragment.binding.nestedScrollView
            nestedScrollView.setPadding(
                nestedScrollView.paddingLeft,
                nestedScrollView.paddingTop,
                nestedScrollView.paddingRight,
                insets.bottom,
            )
        }
        // Returns the insets unchanged instead of consuming them.
        return windowInsets
    }
}
