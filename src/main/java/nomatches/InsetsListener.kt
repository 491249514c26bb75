package nomatches

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import viewext.getRootInsets

/** Keeps the no-matches text above the system bars: the scroll view's bottom padding follows the insets. */
internal class InsetsListener(private val fragment: ObjectNoMatchesFragment) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val scroll = fragment.binding.nestedScrollView
        scroll.setPadding(scroll.paddingLeft, scroll.paddingTop, scroll.paddingRight, view.getRootInsets(insets, 519).bottom)
        return insets
    }
}
