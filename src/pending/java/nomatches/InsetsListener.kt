package nomatches

import android.view.View
import insets.getInsetsOrNone
import u0.M_2
import u0.p_2

internal class InsetsListener(private val fragment: ObjectNoMatchesFragment) : p_2 {
    override fun b(
        view: View,
        windowInsets: M_2,
    ): M_2 {
        // Recomputed on every dispatch, so the bottom padding follows changes to the same mask
        // used at setup.
        val insets = getInsetsOrNone(view, windowInsets, 519)
        with(ObjectNoMatchesFragment.Companion) {
            val nestedScrollView = fragment.binding.nestedScrollView
            nestedScrollView.setPadding(
                nestedScrollView.paddingLeft,
                nestedScrollView.paddingTop,
                nestedScrollView.paddingRight,
                insets.d,
            )
        }
        // Returned unconsumed, so child views still receive these insets.
        return windowInsets
    }
}
