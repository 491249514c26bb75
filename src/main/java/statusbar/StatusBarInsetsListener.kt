package statusbar

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * SpaceLikeStatusBarView's insets listener: the status bar's top inset becomes the view's top padding;
 * the other paddings are kept and the insets go on unconsumed.
 */
class StatusBarInsetsListener(private val view: View) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(view.paddingLeft, insets.getInsets(519).top, view.paddingRight, view.paddingBottom)
        return insets
    }
}

/**
 * SpaceLikeNavigationBarView's insets listener: the navigation bar's bottom inset becomes the view's
 * top padding (its height); the other paddings are kept and the insets go on unconsumed.
 */
class NavigationBarInsetsListener(private val view: View) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(view.paddingLeft, insets.getInsets(519).bottom, view.paddingRight, view.paddingBottom)
        return insets
    }
}
